/*
 * Caches LoadPath lookups keyed by a data, resource and transcode class triple, and records misses
 * too. put stores a fresh key with either the path or a shared placeholder for null. get probes
 * with a reused key. A null result means the triple was never put, and a result that isEmptyPath
 * accepts means a miss was recorded.
 */
package cache;

import collection.LookupMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import key.ClassKey;

import transcode.IdentityTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    /**
     * Both get and put lock on this map itself, so every read and write of it is serialized.
     */
    private final LookupMap<ClassKey, LoadPath<?, ?, ?>> paths = new LookupMap<>();

    // Stored in place of a missing path so that misses are cached too.
    private static final LoadPath<?, ?, ?> EMPTY_PATH =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(new DecodePath<>(Object.class, Object.class,
                            Object.class, Collections.emptyList(), new IdentityTranscoder<>(), null)), null);
    private final AtomicReference<ClassKey> lastKey = new AtomicReference();

    private ClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // Takes the one spare probe out and leaves null behind, so two threads never mutate the
        // same key; a thread that finds none builds its own.
        ClassKey key = this.lastKey.getAndSet((ClassKey)null);
        if (key == null) {
            key = new ClassKey();
        }

        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass,
                                                                   Class<TResource> resourceClass,
                                                                   Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> result;
        ClassKey key =this.obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized(this.paths) {
            result = (LoadPath)this.paths.get(key);
        }

        // Returns the probe for the next call; if calls overlap, the last one to finish keeps its
        // key.
        this.lastKey.set(key);
        return result;
    }

    public boolean isEmptyPath(LoadPath<?, ?, ?> currentPath) {
        return EMPTY_PATH.equals(currentPath);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
             LoadPath<?, ?, ?> path) {
        synchronized(this.paths) {
            // A new key is built here rather than the probe, because later get calls mutate the
            // probe.
            this.paths.put(new ClassKey(dataClass, resourceClass, transcodeClass), (LoadPath<?, ?, ?>)(path == null ? EMPTY_PATH : path));
        }
    }
}
