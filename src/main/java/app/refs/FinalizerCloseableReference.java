/*
 * A CloseableReference with a single wrapper for its whole life: clone returns the same object and
 * close does nothing. Its cleanup happens in finalize, which logs a warning when the object was
 * not closed and then calls sharedReference.d().
 */
package app.refs;

import logging.FormatLog;

public class FinalizerCloseableReference<T> extends CloseableReference<T>
{

    FinalizerCloseableReference(T t, ResourceDisposer<T> resourceReleaser, LeakListener releaser, Throwable cause) {
        super(t, resourceReleaser, releaser, cause);
    }

    @Override
    public CloseableReference<T> clone() {
        // No new wrapper is made, so every caller holds this same instance.
        return this;
    }

    @Override
    public void close()
    {
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            synchronized (this)
            {
                if (isClosed)
                {
                    return;
                }
            }
            // The value is used only to name its class in the warning, or null.
            T valueToLog = sharedReference.f();
            FormatLog.w("FinalizerCloseableReference",
                    "Finalized without closing: %x %x (type = %s)",
                    System.identityHashCode(this),
                    System.identityHashCode(sharedReference),
                    valueToLog == null ? null : valueToLog.getClass().getName());
            sharedReference.d();
        }
        finally
        {
            // Placed in finally so the superclass finalizer runs even if logging or the call above
            // throws.
            super.finalize();
        }
    }
}
