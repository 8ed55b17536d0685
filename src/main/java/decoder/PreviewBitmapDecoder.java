package decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.image.BitmapUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import iconsource.FileIconSource;

/**
 * Decodes image files (type 1), sampled down to the requested size.
 */
public final class PreviewBitmapDecoder implements ResourceDecoder<FileIconSource, Bitmap> {
    public final Context context;
    public final BitmapPool bitmapPool;

    public PreviewBitmapDecoder(Context context, Glide glide) {
        this.context = context;
        this.bitmapPool = glide.getBitmapPool();
    }

    @Override
    public Resource<Bitmap> decode(FileIconSource model, int width, int height, Options options) {
        String path = model.file.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight; no pixels are
        // decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the file's own width or height is passed
        // for that axis.
        bounds.inSampleSize = BitmapUtil.calculateInSampleSize(bounds, width == Integer.MIN_VALUE ? bounds.outWidth : width,
                height == Integer.MIN_VALUE ? bounds.outHeight : height);
        // The flag must be cleared, or the second pass also returns no bitmap.
        bounds.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bounds);
        // decodeFile gives null for a file it can't decode; null then tells Glide this decoder
        // produced nothing.
        return bitmap != null ? new BitmapResource(bitmap, bitmapPool) : null;
    }

    @Override
    public boolean handles(FileIconSource model, Options options) {
        return model.type == FileIconSource.IMAGE;
    }
}
