package loader;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.image.ComponentRegistry;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import core.task.StorageFile;

import eu.lorvebex.sdn.SDMContext;

import iconsource.FileIconSource;

/**
 * Turns a preview request for a file into what the decoders work on: the file and its kind of
 * preview, from its mime type.
 */
public final class PreviewLoader implements ModelLoader<ComponentRegistry, FileIconSource> {
    public final ContentResolver contentResolver;

    public PreviewLoader(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public LoadData<FileIconSource> buildLoadData(ComponentRegistry model, int width, int height, Options options) {
        StorageFile file = model.config;
        // The cache key is the file's path. The mime type is looked up each time load data is
        // built, not once per file.
        return new LoadData<>(new ObjectKey(file.getPath()), new ValueFetcher<>(new FileIconSource(file, FileIconSource.typeOf(file, mimeType(file))), FileIconSource.class));
    }

    /**
     * From the provider for content Uris, else from the name's extension.
     */
    public String mimeType(StorageFile file) {
        Uri uri = Uri.parse(file.getUriString());
        // For a content Uri the provider decides the type, and it may return null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return contentResolver.getType(uri);
        }
        String name = file.getName();
        // Only the part after the last dot counts, so "a.tar.gz" gives "gz". A name without a dot
        // gives null.
        int dot = name.lastIndexOf('.');
        // The ROOT locale keeps the lowercasing the same on every device, so "Photo.JPG" looks up
        // "jpg". An extension MimeTypeMap does not know gives null.
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT));
    }

    @Override
    public boolean handles(ComponentRegistry model) {
        // Models without a file are left to other loaders, since buildLoadData reads the file's
        // path.
        return model.config != null;
    }

    /**
     * Hands over a value that is already there.
     */
    public static final class ValueFetcher<T> implements DataFetcher<T> {
        public final T value;
        public final Class<T> type;

        public ValueFetcher(T value, Class<T> type) {
            this.value = value;
            this.type = type;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super T> callback) {
            // A null value fails the load instead of handing null to the decoders.
            if (value != null) {
                callback.onDataReady(value);
            } else {
                callback.onLoadFailed(new IllegalStateException("Nothing to load"));
            }
        }

        /**
         * The value is already in memory, so there is nothing to release or stop.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<T> getDataClass() {
            return type;
        }

        @Override
        public DataSource getDataSource() {
            // The value is local, never fetched from a remote source.
            return DataSource.LOCAL;
        }
    }

    public static final class Factory implements ModelLoaderFactory<ComponentRegistry, FileIconSource> {
        public final ContentResolver contentResolver;
        public final SDMContext sdmContext;

        public Factory(ContentResolver contentResolver, SDMContext sdmContext) {
            this.contentResolver = contentResolver;
            this.sdmContext = sdmContext;
        }

        @Override
        public ModelLoader<ComponentRegistry, FileIconSource> build(MultiModelLoaderFactory multiFactory) {
            return new PreviewLoader(contentResolver);
        }

        @Override
        public void teardown() {
        }
    }
}
