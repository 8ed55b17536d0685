/*
 * Glide decoder that returns the same bundled music file icon for every model with type 5.
 */
package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.Resource;

import eu.lorvebex.sdn.R;

import iconsource.FileIconSource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class MusicIconDecoder implements ResourceDecoder<FileIconSource, Bitmap> {
    public final Context context;
    public final BitmapPool bitmapPool;

    public MusicIconDecoder(Context context, Glide glide) {
        this.context = context;
        this.bitmapPool = glide.getBitmapPool();
    }

    @Override
    public Resource<Bitmap> decode(FileIconSource model, int width, int height, Options options) {
        FileIconSource fileGc = (FileIconSource) model;
        // The icon is decoded at the resource's own size; the requested width and height are not
        // applied.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_file_music_white_24dp);

        // Each decode produces a new bitmap, which is handed to Glide together with the shared
        // bitmap pool.
        return new BitmapResource(bitmap, this.bitmapPool);
    }

    @Override
    public boolean handles(FileIconSource model, Options options) {
        FileIconSource fileGc = (FileIconSource) model;
        // Only type 5 models are claimed; other types fall to other decoders.
        return fileGc.type == 5;
    }
}
