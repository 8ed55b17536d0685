/*
 * Helpers for bitmap decoding and conversion. calculateInSampleSize picks a decode subsampling
 * factor from the image and requested sizes. toBitmap turns a drawable into a bitmap of a given
 * size, either by scaling a bitmap it already holds or by drawing it onto a new canvas.
 */
package app.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;

import app.core.SdkVersions;

import eu.lorvebex.sdn.App;

public final class BitmapUtil {
    public static final int NONE = 0;

    static {
        App.logTag("GlideUtil");
    }

    /**
     * Expects outWidth and outHeight already filled, as a bounds-only decode does. Example:
     * 4000x3000 for 1000x1000 gives round(4.0)=4 and round(3.0)=3, so 3; 1400x900 gives
     * round(1.4)=1 and round(0.9)=1, so 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // A zero request side gives an infinite ratio that Math.round turns into
            // Integer.MAX_VALUE, so the other side decides.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }


    /**
     * Returns null for a StateListDrawable with no BitmapDrawable child or without a container
     * state. width and height must be positive for the new bitmaps.
     */
    @TargetApi(21)
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap b;
        if (drawable instanceof BitmapDrawable) {
            b = ((BitmapDrawable) drawable).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, width, height, true);
            return bitmapResized;
        } else {
            Bitmap bitmap;
            if (drawable instanceof StateListDrawable) {
                // mutate gives this drawable its own state before the children are read.
                drawable.mutate();
                Drawable.ConstantState state = drawable.getConstantState();
                if (state instanceof DrawableContainer.DrawableContainerState) {
                    Drawable[] children = ((DrawableContainer.DrawableContainerState) state).getChildren();
                    int length = children.length;
                    for (int i = 0; i < length; ++i) {
                        Drawable child = children[i];
                        if (child instanceof BitmapDrawable) {
                            b = ((BitmapDrawable) child).getBitmap();
                            bitmap = Bitmap.createScaledBitmap(b, width, height, true);
                            return bitmap;
                        }
                    }
                    bitmap = null;
                    return bitmap;
                }
            } else {
                Bitmap rendered;
                if (SdkVersions.isAtLeastApi21() && drawable instanceof VectorDrawable) {
                    rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas vdCanvas = new Canvas(rendered);
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(vdCanvas);
                    bitmap = rendered;
                    return bitmap;
                }

                // Other drawables are drawn into a new ARGB_8888 bitmap; setBounds changes the
                // drawable's own bounds, which stay set after this call.
                rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rendered);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                bitmap = rendered;
                return bitmap;
            }
        }
        return null;
    }
}
