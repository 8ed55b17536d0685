/*
 * Stores Glide load paths in an ArrayMap keyed by a MultiClassKey of the data, resource and
 * transcode classes. register puts the shared EMPTY placeholder where the given path is null, so
 * the map never holds a null path, and a later register with the same three classes replaces the
 * earlier entry.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

/**
 * Caches load paths keyed by their data, resource and transcode classes.
 */
public final class ConverterRegistry {

    // Stored in place of a missing load path.
    public static final LoadPath<?, ?, ?> EMPTY = new LoadPath<>(
            Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    UnitTranscoder.get(), null)),
            null);
    /**
     * ArrayMap is not thread-safe, so writes lock on the map itself.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> converters = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

    public final void register(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                               LoadPath<?, ?, ?> path) {
        // The key is built outside the lock; only the map update needs to be guarded.
        MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        synchronized (converters) {
            converters.put(
                    key,
                    path == null ? EMPTY : path);
        }
    }
}
