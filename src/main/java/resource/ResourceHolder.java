/*
 * Holds a value and one reusable ValueFrame. load hands its seven arguments to that frame through
 * set and passes what set returns to getValue, which here returns the stored value unchanged.
 * Because load is final, subclasses change results only through getValue, and each load refills
 * the same frame.
 */
package resource;

import decode.Decoder;

public class ResourceHolder<T> {
    private final ValueFrame<T> loader = new ValueFrame<>();
    private Decoder<?, ?> decoder;
    protected T value = null;

    public ResourceHolder() {
    }

    public ResourceHolder(T value) {
        this.value = value;
    }

    // Returns the held value; subclasses may derive one from the frame instead.
    public T getValue(ValueFrame<T> target) {
        return value;
    }

    public final T load(final float sWidth, final float sHeight, final T dResource, final T mResource, final float byPercentage, final float sDegree, final float startByPercentage) {

        final ValueFrame<T> target = loader.set(sWidth, sHeight, dResource, mResource, byPercentage, sDegree, startByPercentage);
        return getValue(target);
    }

    public final void setDecoder(Decoder<?, ?> decoder) {
        this.decoder = decoder;
    }
}
