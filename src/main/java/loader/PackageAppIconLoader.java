package loader;

import app.apps.PackageModel;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import iconsource.AppIconSource;

/**
 * The icon of a known package comes from its application info.
 */
public final class PackageAppIconLoader implements ModelLoader<PackageModel, AppIconSource> {
    @Override
    public LoadData<AppIconSource> buildLoadData(PackageModel model, int width, int height, Options options) {
        // The cache key is the package name alone, so every model for the same package shares one
        // cached icon.
        return new LoadData<>(new ObjectKey(model.getPackageName()), new PreviewLoader.ValueFetcher<>(new AppIconSource(model.getApplicationInfo()), AppIconSource.class));
    }

    @Override
    public boolean handles(PackageModel model) {
        // Without application info there is nothing to take the icon from, so such models are left
        // to other loaders.
        return model.getApplicationInfo() != null;
    }

    public static final class Factory implements ModelLoaderFactory<PackageModel, AppIconSource> {
        @Override
        public ModelLoader<PackageModel, AppIconSource> build(MultiModelLoaderFactory multiFactory) {
            return new PackageAppIconLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
