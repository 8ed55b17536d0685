package app.registry;

import app.collection.ArrayMap;

import engine.DecodePath;
import engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import key.MultiClassKey;

import util.LocaleUtils;

/**
 * Caches load paths keyed by their data, resource and transcode classes.
 */
public final class ConverterRegistry {

    // Stored in place of a missing load path.
    public static final LoadPath<?, ?, ?> EMPTY = new LoadPath<>(
            Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    new LocaleUtils(), null)),
            null);
    /**
     * Writes are guarded by this map's own monitor.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> converters = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

    public final void register(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                               LoadPath<?, ?, ?> path) {
        MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        synchronized (converters) {
            // Null paths are stored as EMPTY, so every registered key maps to a non-null value.
            converters.put(
                    key,
                    path == null ? EMPTY : path);
        }
    }
}
