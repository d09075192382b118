/*
 * Keeps per-option overrides in an indexed map and answers each lookup with the override or,
 * failing that, the option's own default. updateDigest walks the map by index and lets each stored
 * option write its key bytes and stored value into the digest. Equality and hashing follow the
 * map.
 */
package app.option;

import app.collection.IndexedMap;
import app.util.IndexedHashMap;

import java.security.MessageDigest;

public final class Options implements DigestKey {
    private final IndexedMap<Option<?>, Object> values = new IndexedHashMap<>();

    @SuppressWarnings("unchecked")
    private static <T> void updateField(
            Option<T> option,
            Object value,
            MessageDigest messageDigest) {
        // The cast matches because set ties each stored value to its option's type parameter.
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            updateField(option, values.valueAt(i), messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // containsKey is tested instead of checking for a null result, so an override set to null
        // comes back as null rather than being replaced by the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
