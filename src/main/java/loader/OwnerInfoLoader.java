package loader;

import android.content.Context;

import app.forensics.OwnerInfo;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Owner infos are decoded as they are.
 */
public final class OwnerInfoLoader implements ModelLoader<OwnerInfo, OwnerInfo> {
    @Override
    public LoadData<OwnerInfo> buildLoadData(OwnerInfo model, int width, int height, Options options) {
        // Keyed by the model itself, so equal owner infos share one cache entry. The fetcher hands
        // the model back as it is.
        return new LoadData<>(new ObjectKey(model), new PreviewLoader.ValueFetcher<>(model, OwnerInfo.class));
    }

    @Override
    public boolean handles(OwnerInfo model) {
        // Every owner info is handled, and none is passed on to other loaders.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<OwnerInfo, OwnerInfo> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<OwnerInfo, OwnerInfo> build(MultiModelLoaderFactory multiFactory) {
            return new OwnerInfoLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
