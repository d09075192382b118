/*
 * A CloseableReference whose clone wraps the same SharedReference in a new
 * SimpleCloseableReference, passing along the same cause object unchanged; it adds no finalizer of
 * its own.
 */
package app.refs;

import com.facebook.common.references.SharedReference;

import checks.Checks;

public class SimpleCloseableReference<T> extends CloseableReference<T>
{

    /**
     * Private, used by clone to share an existing SharedReference instead of creating one.
     */
    private SimpleCloseableReference(SharedReference<T> sharedReference, LeakListener releaser, Throwable cause) {
        super(sharedReference, releaser, cause);
    }

    SimpleCloseableReference(T t, ResourceDisposer<T> resourceReleaser, LeakListener releaser, Throwable cause) {
        super(t, resourceReleaser, releaser, cause);
    }

    @Override
    public CloseableReference<T> clone() {
        Checks.verify(getReference());
        return new SimpleCloseableReference<>(sharedReference, releaser, throwable);
    }
}
