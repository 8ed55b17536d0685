/*
 * Groups ConverterMapping lists under string keys and remembers the order in which keys were first
 * requested. entriesFor creates a key's list on first use and returns the stored list itself, so
 * mappings added through it show up in later findMatches calls. findMatches walks the keys in that
 * order and collects the distinct target classes reachable from a source type. Both methods lock
 * on the instance.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.ResourceDecoder;

public final class ConverterIndex {

    /**
     * Keys in first-request order, without duplicates; this order decides the order of findMatches
     * results.
     */
    public final ArrayList keys = new ArrayList();
    public final HashMap entriesByKey = new HashMap();

    public final List<ConverterMapping<?, ?>> entriesFor(String key) {
        synchronized (this) {
            // Recording the key before the lookup keeps first-request order even for keys whose
            // list already exists.
            if (!keys.contains(key)) {
                keys.add(key);
            }
            List<ConverterMapping<?, ?>> entries = (List<ConverterMapping<?, ?>>) this.entriesByKey.get(key);
            if (entries == null) {
                entries = new ArrayList<>();
                this.entriesByKey.put(key, entries);
            }
            return entries;
        }
    }

    public final ArrayList findMatches(Class<?> fromType, Class<?> toType) {
        synchronized (this) {
            ArrayList availableModels = new ArrayList();
            Iterator keysIterator = this.keys.iterator();

            while (true) {
                while (true) {
                    String key;
                    do {
                        if (!keysIterator.hasNext()) {
                            return availableModels;
                        }

                        key = (String) keysIterator.next();
                    } while (((List) this.entriesByKey.get(key)) == null);

                    List entries = (List) this.entriesByKey.get(key);
                    Iterator entriesIterator = entries.iterator();

                    while (entriesIterator.hasNext()) {
                        ConverterMapping<?, ?> entry = (ConverterMapping<?, ?>) entriesIterator.next();
                        // A mapping matches when it accepts fromType or one of its supertypes and
                        // yields toType or a subtype. A mapping from InputStream to String matches
                        // a request from FileInputStream to Object.
                        boolean canRead = entry.fromType.isAssignableFrom(fromType)
                                && toType.isAssignableFrom(entry.toType);

                        // Each target class is added once, at its first match, so the list keeps
                        // the order of discovery.
                        if (canRead && !availableModels.contains(entry.toType)) {
                            availableModels.add(entry.toType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Links a Glide ResourceDecoder to the source and target classes it handles.
     */
    public static final class ConverterMapping<T, R> {
        public final ResourceDecoder<T, R> converter;
        public final Class<T> fromType;
        public final Class<R> toType;

        public ConverterMapping(Class<T> fromType, Class<R> toType, ResourceDecoder<T, R> converter) {
            this.fromType = fromType;
            this.toType = toType;
            this.converter = converter;
        }
    }
}
