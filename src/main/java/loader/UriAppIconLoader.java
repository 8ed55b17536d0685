package loader;

import android.content.pm.PackageInfo;
import android.net.Uri;

import app.apps.IpcFunnel;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import iconsource.AppIconSource;

import tasks.PackageTask;

/**
 * The icon of an installed app named by a "package:" Uri.
 */
public final class UriAppIconLoader implements ModelLoader<Uri, AppIconSource> {
    public final IpcFunnel ipcFunnel;

    public UriAppIconLoader(IpcFunnel ipcFunnel) {
        this.ipcFunnel = ipcFunnel;
    }

    @Override
    public LoadData<AppIconSource> buildLoadData(Uri model, int width, int height, Options options) {
        // The package lookup runs on the thread that builds the load data. For
        // "package:com.example" the scheme-specific part is "com.example".
        PackageInfo info = (PackageInfo) ipcFunnel.execute(new PackageTask(model.getSchemeSpecificPart(), PackageTask.INFO));
        // An unknown package or missing app info gives a null source, which the fetcher turns into
        // a failed load.
        AppIconSource source = info != null && info.applicationInfo != null ? new AppIconSource(info.applicationInfo) : null;
        // The key is the whole Uri.
        return new LoadData<>(new ObjectKey(model), new PreviewLoader.ValueFetcher<>(source, AppIconSource.class));
    }

    @Override
    public boolean handles(Uri model) {
        // Only "package:" Uris are taken; all others go to other loaders.
        return "package".equals(model.getScheme());
    }

    public static final class Factory implements ModelLoaderFactory<Uri, AppIconSource> {
        public final IpcFunnel ipcFunnel;

        public Factory(IpcFunnel ipcFunnel) {
            this.ipcFunnel = ipcFunnel;
        }

        @Override
        public ModelLoader<Uri, AppIconSource> build(MultiModelLoaderFactory multiFactory) {
            return new UriAppIconLoader(ipcFunnel);
        }

        @Override
        public void teardown() {
        }
    }
}
