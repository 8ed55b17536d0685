/*
 * Keeps Encoder entries in list order. find returns the encoder of the first entry whose type is
 * the model class or a supertype of it, and null when none matches.
 */
package app.registry;

import java.util.ArrayList;

import com.bumptech.glide.load.Encoder;

public final class LoaderRegistry {

    public final ArrayList loaders = new ArrayList();

    public final <Z> Encoder<Z> find(Class<Z> model) {
        synchronized (this) {
            int i = 0;

            for (int size = this.loaders.size(); i < size; ++i) {
                LoaderRegistry.LoaderEntry<?> entry = (LoaderRegistry.LoaderEntry<?>) this.loaders.get(i);
                // Order decides precedence: an Object entry listed before a String entry would
                // also serve String lookups.
                if (entry.type.isAssignableFrom(model)) {
                    Encoder<Z> loader = (Encoder<Z>) entry.loader;
                    return loader;
                }
            }

            return null;
        }
    }

    public static final class LoaderEntry<T> {

        /**
         * The class this encoder accepts, matched against subclasses as well.
         */
        public final Class<T> type;
        public final Encoder<T> loader;

        public LoaderEntry(Class<T> type, Encoder<T> loader) {
            this.type = type;
            this.loader = loader;
        }
    }
}
