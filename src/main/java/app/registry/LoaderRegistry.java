package app.registry;

import java.util.ArrayList;

import model.Loader;

public final class LoaderRegistry {

    public final ArrayList loaders = new ArrayList();

    /**
     * The first entry whose type equals model or is a supertype of it wins, so an earlier broad
     * entry shadows later narrower ones. Returns null when none match.
     */
    public final <Z> Loader<Z> find(Class<Z> model) {
        synchronized (this) {
            int i = 0;

            for (int size = this.loaders.size(); i < size; ++i) {
                LoaderRegistry.LoaderEntry<?> entry = (LoaderRegistry.LoaderEntry<?>) this.loaders.get(i);
                if (entry.type.isAssignableFrom(model)) {
                    Loader<Z> loader = (Loader<Z>) entry.loader;
                    return loader;
                }
            }

            return null;
        }
    }

    public static final class LoaderEntry<T> {

        public final Class<T> type;
        public final Loader<T> loader;

        public LoaderEntry(Class<T> type, Loader<T> loader) {
            this.type = type;
            this.loader = loader;
        }
    }
}
