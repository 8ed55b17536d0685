/*
 * Glide decoder that shows a generic icon for a file according to its kind: folder, file, link or
 * unknown. It picks a drawable resource, measures it, and decodes it with a sample size fitted to
 * the requested size.
 */
package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.Resource;

import eu.lorvebex.sdn.R;

import core.task.StorageFile;

import app.image.BitmapUtil;

import iconsource.FileIconSource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class FileTypeIconDecoder implements ResourceDecoder<FileIconSource, Bitmap> {
    public final Context context;
    public final BitmapPool bitmapPool;

    public FileTypeIconDecoder(Context context, Glide glide) {
        this.context = context;
        this.bitmapPool = glide.getBitmapPool();
    }

    @Override
    public Resource<Bitmap> decode(FileIconSource model, int width, int height, Options options) {
        StorageFile file = ((FileIconSource) model).file;

        int iconResource;
        // The checks run in this order and the first true one wins, so an entry reported as both a
        // directory and a symlink gets the folder icon.
        if (file.isDirectory()) {
            iconResource = R.drawable.ic_folder_white_48dp;
        } else if (file.isFile()) {
            iconResource = R.drawable.ic_file_white_48dp;
        } else if (file.isSymlink()) {
            iconResource = R.drawable.ic_link_white_48dp;
        } else {
            iconResource = R.drawable.ic_help_white_48dp;
        }


        // Read the bounds first to pick a sample size, then decode
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.context.getResources(), iconResource, options2);
        // With Integer.MIN_VALUE (Glide's original size), the target equals the measured size.
        options2.inSampleSize = BitmapUtil.calculateInSampleSize(options2, width == Integer.MIN_VALUE ? options2.outWidth : width,
                height == Integer.MIN_VALUE ? options2.outHeight : height);
        // This must be reset, or the second call would again return only bounds and no bitmap.
        options2.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), iconResource, options2);
        return new BitmapResource(bitmap, this.bitmapPool);
    }

    @Override
    public boolean handles(FileIconSource model, Options options) {
        // Only models with type 4 are claimed.
        return ((FileIconSource) model).type == 4;
    }
}
