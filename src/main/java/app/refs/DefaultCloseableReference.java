/*
 * A CloseableReference whose clones share the same SharedReference and whose finalizer reports
 * leaks. clone wraps the shared reference in a new instance and copies the recorded cause,
 * wrapping it in a new Throwable. When the object is finalized without having been closed,
 * finalize logs a warning, tells the LeakListener and closes the reference.
 */
package app.refs;

import com.facebook.common.references.SharedReference;

import checks.Checks;
import logging.FormatLog;

public class DefaultCloseableReference<T> extends CloseableReference<T>
{

    /**
     * Used only by clone, to wrap an existing SharedReference instead of creating a new one.
     */
    private DefaultCloseableReference(SharedReference<T> sharedReference, LeakListener releaser, Throwable cause) {
        super(sharedReference, releaser, cause);
    }

    DefaultCloseableReference(T t, ResourceDisposer<T> resourceReleaser, LeakListener releaser, Throwable cause) {
        super(t, resourceReleaser, releaser, cause);
    }

    @Override
    public CloseableReference<T> clone() {
        Checks.verify(getReference());
        // Wrapping the cause in a new Throwable gives the clone its own record, chained to the
        // original; a null cause stays null.
        return new DefaultCloseableReference<>(sharedReference, releaser,
                throwable != null ? new Throwable(throwable) : null);
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            // isClosed is read under this object's lock, and the method returns early after a
            // normal close, so only unclosed references are reported.
            synchronized (this)
            {
                if (isClosed)
                {
                    return;
                }
            }
            T valueToLog = sharedReference.f();
            // %x prints the identity hashes in hex so the wrapper and its shared reference can be
            // matched in the log; a null value logs its type as null.
            FormatLog.w("DefaultCloseableReference",
                    "Finalized without closing: %x %x (type = %s)",
                    System.identityHashCode(this),
                    System.identityHashCode(sharedReference),
                    valueToLog == null ? null : valueToLog.getClass().getName());
            releaser.onLeak((SharedReference<Object>) sharedReference, throwable);
            close();
        }
        finally
        {
            // The finally block makes sure the superclass finalizer runs even if logging, the leak
            // callback or close throws.
            super.finalize();
        }
    }
}
