package app.decoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b2.u_2;

import eu.lorvebex.sdn.App;

import app.apps.IpcFunnel;

import app.image.BitmapUtil;

import app.rx.callbacks.CallbackAdapter;

import iconsource.FileIconSource;

import y1.g_2;
import y1.h;

/**
 * Decodes icons for models of type 3, loading the icon from the archive file itself.
 */
public final class ApkIconDecoder implements h {
    public static final String TAG = App.logTag("ApkDecoder");

    public final c2.d bitmapPool;
    public final Context context;
    public final IpcFunnel dispatcher;

    public ApkIconDecoder(Context context, v1.e_2 glide, IpcFunnel ipc) {
        this.bitmapPool = glide.h;
        this.context = context;
        this.dispatcher = ipc;
    }

    @Override
    public u_2 a(Object model, int width, int height, g_2 options) {
        FileIconSource gcApk = (FileIconSource) model;
        String path = gcApk.file.getPath();

        // This can return null, for example when the archive cannot be parsed; in that case the
        // decoder returns no resource.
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
                // An out-of-memory error while loading is logged and treated as having no icon.
                timber.log.Timber.tag(TAG).w(e);
            }

            if (drawable != null) {
                // Integer.MIN_VALUE means the original size was requested, so the drawable's
                // intrinsic size is used.
                bitmap = BitmapUtil.toBitmap(drawable,
                        width == Integer.MIN_VALUE ? drawable.getIntrinsicWidth() : width,
                        height == Integer.MIN_VALUE ? drawable.getIntrinsicHeight() : height);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }

        return bitmap != null ? new i2.c_2(bitmap, this.bitmapPool) : null;
    }

    @Override
    public boolean b(Object model, g_2 options) {
        FileIconSource gcApk = (FileIconSource) model;

        return gcApk.type == 3;
    }
}
