/*
 * Glide decoder that renders an installed app's icon as a bitmap for any AppIconSource. Icon
 * loading goes through the IpcFunnel's semaphore and package manager, so it shares the funnel's
 * limit on concurrent calls. Any failure falls back to the bundled default app icon before the
 * result is scaled to the requested size.
 */
package app.decoder;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.concurrent.Semaphore;

import app.apps.IpcFunnel;

import app.image.BitmapUtil;

import iconsource.AppIconSource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class AppIconDecoder implements ResourceDecoder<AppIconSource, Bitmap> {
    public static final String TAG = App.logTag("AppDecoder");
    public final BitmapPool bitmapPool;
    public final Context context;
    public final IpcFunnel dispatcher;

    public AppIconDecoder(Context context, Glide glide, IpcFunnel ipc) {
        this.bitmapPool = glide.getBitmapPool();
        this.context = context;
        this.dispatcher = ipc;
    }

    @Override
    public Resource<Bitmap> decode(AppIconSource model, int width, int height, Options options) {
        AppIconSource gcPkg = (AppIconSource) model;
        Drawable drawable;

        try {
            IpcFunnel dispatcher = this.dispatcher;
            PackageItemInfo info = gcPkg.info;
            Semaphore semaphore = dispatcher.semaphore;
            // Tracks whether a permit was taken, so that release runs only after a successful
            // acquire.
            boolean acquired = false;
            try {
                semaphore.acquire();
                acquired = true;
                PackageManager pm = dispatcher.packageManager;
                try {
                    drawable = info.loadIcon(pm);
                } catch (Throwable e) {
                    // Any failure inside loadIcon, errors included, is logged at debug level and
                    // yields no icon.
                    timber.log.Timber.tag(IpcFunnel.logTag).d(e);
                    drawable = null;
                }
            } catch (InterruptedException e) {
                // The wrapped interrupt is caught by the outer catch below, so an interrupted wait
                // also ends with the default icon.
                throw new RuntimeException(e);
            } finally {
                if (acquired) semaphore.release();
            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).w(e);
            drawable = null;
        }

        if (drawable == null) {
            // This is the fallback icon; only if this lookup also fails is no bitmap returned.
            drawable = this.context.getDrawable(R.drawable.ic_default_appicon);
        }

        Bitmap bitmap;
        if (drawable != null) {
            // Integer.MIN_VALUE means original size in Glide, so the intrinsic size is used in
            // that case.
            bitmap = BitmapUtil.toBitmap(drawable,
                    width == Integer.MIN_VALUE ? drawable.getIntrinsicWidth() : width,
                    height == Integer.MIN_VALUE ? drawable.getIntrinsicHeight() : height);
        } else {
            bitmap = null;
        }

        return bitmap != null ? new BitmapResource(bitmap, this.bitmapPool) : null;
    }

    @Override
    public boolean handles(AppIconSource model, Options options) {
        AppIconSource gcPkg = (AppIconSource) model;
        // Claims every model, so any AppIconSource that reaches this decoder is handled here.
        return true;
    }
}
