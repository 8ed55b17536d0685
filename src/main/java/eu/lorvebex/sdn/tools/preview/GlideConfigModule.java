/*
 * Configures Glide so every request caches both source data and decoded results on disk, and
 * registers loaders and decoders that turn packages, URIs, owner records and file sources into
 * bitmaps or drawables. Loaders map a model to an intermediate type (AppIconSource, OwnerInfo,
 * FileIconSource) and decoders turn that type into the final image. The IPC funnel from the global
 * app context is shared by the app-icon, owner-info and APK decoders.
 */
package eu.lorvebex.sdn.tools.preview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.apps.IpcFunnel;
import app.apps.PackageModel;

import app.decoder.ApkIconDecoder;
import app.decoder.AppIconDecoder;
import app.decoder.FileTypeIconDecoder;
import app.decoder.MusicIconDecoder;
import app.decoder.OwnerInfoIconDecoder;
import decoder.PreviewBitmapDecoder;

import app.forensics.OwnerInfo;

import app.image.ComponentRegistry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

import loader.OwnerInfoLoader;
import loader.PackageAppIconLoader;
import loader.PreviewLoader;
import loader.UriAppIconLoader;

import thumbnail.ThumbnailDecoder;

import iconsource.AppIconSource;
import iconsource.FileIconSource;

public class GlideConfigModule extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
        builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(diskCacheStrategy));
    }

    @Override
    public final void registerComponents(Context context, Glide bitmapPool, Registry registry) {
        // App.sdmContext is dereferenced at once, so it has to be set before Glide first builds
        // its registry.
        SDMContext sdmContext = App.sdmContext;
        IpcFunnel ipcFunnel = sdmContext.getIPCFunnel();

        registry.append(Uri.class, AppIconSource.class, new UriAppIconLoader.Factory(ipcFunnel));
        registry.append(PackageModel.class, AppIconSource.class, new PackageAppIconLoader.Factory());
        registry.append(AppIconSource.class, Bitmap.class, new AppIconDecoder(context, bitmapPool, ipcFunnel));

        // Model and data type are both OwnerInfo, so OwnerInfoIconDecoder works on whatever
        // OwnerInfoLoader yields for that same class.
        registry.append(OwnerInfo.class, OwnerInfo.class, new OwnerInfoLoader.Factory(context));
        registry.append(OwnerInfo.class, Drawable.class, new OwnerInfoIconDecoder(context, bitmapPool, ipcFunnel));

        ContentResolver contentResolver = context.getContentResolver();
        registry.append(ComponentRegistry.class, FileIconSource.class, new PreviewLoader.Factory(contentResolver, sdmContext));
        // For FileIconSource to Bitmap, Glide tries decoders in the order they were appended and
        // uses the first whose handles() accepts the source, so the thumbnail decoder goes first
        // and the file-type icon decoder is the last resort.
        registry.append(FileIconSource.class, Bitmap.class, new ThumbnailDecoder(context, bitmapPool));
        registry.append(FileIconSource.class, Bitmap.class, new ApkIconDecoder(context, bitmapPool, ipcFunnel));
        registry.append(FileIconSource.class, Bitmap.class, new PreviewBitmapDecoder(context, bitmapPool));
        registry.append(FileIconSource.class, Bitmap.class, new MusicIconDecoder(context, bitmapPool));
        registry.append(FileIconSource.class, Bitmap.class, new FileTypeIconDecoder(context, bitmapPool));
    }
}
