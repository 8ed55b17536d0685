/*
 * Glide decoder that turns an APK file model into its app icon bitmap. It asks the IpcFunnel for
 * the archive's PackageInfo, points the application info at the file so the package manager loads
 * the icon from it, and scales the drawable to the requested size. A missing step at any point
 * ends in a null result.
 */
package app.decoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import eu.lorvebex.sdn.App;

import app.apps.IpcFunnel;

import app.image.BitmapUtil;

import app.rx.callbacks.CallbackAdapter;

import iconsource.FileIconSource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class ApkIconDecoder implements ResourceDecoder<FileIconSource, Bitmap> {
    public static final String TAG = App.logTag("ApkDecoder");

    public final BitmapPool bitmapPool;
    public final Context context;
    public final IpcFunnel dispatcher;

    public ApkIconDecoder(Context context, Glide glide, IpcFunnel ipc) {
        this.bitmapPool = glide.getBitmapPool();
        this.context = context;
        this.dispatcher = ipc;
    }

    @Override
    public Resource<Bitmap> decode(FileIconSource model, int width, int height, Options options) {
        FileIconSource gcApk = (FileIconSource) model;
        String path = gcApk.file.getPath();

        // The CallbackAdapter carries the model into the funnel, and the result is cast to
        // PackageInfo; a null result is handled below.
        PackageInfo pkgInfo = (PackageInfo) this.dispatcher.execute(new CallbackAdapter(5, gcApk));

        Bitmap bitmap;
        if (pkgInfo != null && pkgInfo.applicationInfo != null) {
            // Point the info at the archive so the icon is loaded from it
            pkgInfo.applicationInfo.sourceDir = path;
            pkgInfo.applicationInfo.publicSourceDir = path;

            Drawable drawable = null;
            try {
                drawable = pkgInfo.applicationInfo.loadIcon(this.context.getPackageManager());
            } catch (OutOfMemoryError e) {
                // Running out of memory while loading is logged and treated as no icon.
                timber.log.Timber.tag(TAG).w(e);
            }

            if (drawable != null) {
                // Integer.MIN_VALUE is Glide's original-size marker, so in that case the
                // drawable's intrinsic size is used.
                bitmap = BitmapUtil.toBitmap(drawable,
                        width == Integer.MIN_VALUE ? drawable.getIntrinsicWidth() : width,
                        height == Integer.MIN_VALUE ? drawable.getIntrinsicHeight() : height);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }

        // A null return tells Glide that this decoder could not produce a result.
        return bitmap != null ? new BitmapResource(bitmap, this.bitmapPool) : null;
    }

    @Override
    public boolean handles(FileIconSource model, Options options) {
        FileIconSource gcApk = (FileIconSource) model;

        // Only models with type 3 are claimed; other types go to other decoders.
        return gcApk.type == 3;
    }
}
