/*
 * Pairs a non-empty string key with a default value and an Updater that feeds the key's bytes and
 * a value into a MessageDigest. The key bytes are encoded with DigestKey.CHARSET on the first
 * update and then reused. Equality and hashing look at the key alone, so options with the same key
 * act as one map key inside Options.
 */
package app.option;

import app.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {

    private final String key;

    private final T value;

    private final Updater<T> updater;

    /**
     * Holds the cached encoding of key. It is volatile so a write by one thread is seen by others,
     * and two threads racing on first use simply compute equal arrays.
     */
    private volatile byte[] keyBytes;

    /**
     * Shared no-op updater behind ofDefault and ofKeyOnly, so options built by those factories
     * leave the digest unchanged.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(
                byte[] keyBytes,
                Object value,
                MessageDigest messageDigest) {
        }
    };

    @SuppressWarnings("unchecked")
    private static <T> Updater<T> emptyUpdater() {
        return (Updater<T>) EMPTY_UPDATER;
    }

    private byte[] keyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(DigestKey.CHARSET);
        }
        return keyBytes;
    }

    private Option(String key, T value, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    public static <T> Option<T> of(
            String key,
            T value,
            Updater<T> updater) {
        return new Option<T>(key, value, updater);
    }

    public static <T> Option<T> ofDefault(String key, T defaultValue) {
        return new Option<T>(key, defaultValue, Option.<T>emptyUpdater());
    }

    public static <T> Option<T> ofKeyOnly(String key) {
        return new Option<T>(key, null, Option.<T>emptyUpdater());
    }

    public T getValue() {
        return value;
    }

    public void update(T value, MessageDigest messageDigest) {
        updater.update(keyBytes(), value, messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Only the key is compared, so two options with the same key but different defaults or
            // updaters are equal.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public interface Updater<T> {
        void update(
                byte[] keyBytes,
                T value,
                MessageDigest messageDigest
        );
    }
}
