package thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Size;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import iconsource.FileIconSource;

import java.io.IOException;

/**
 * Decodes a frame of video files (type 2) as their thumbnail.
 */
public final class ThumbnailDecoder implements ResourceDecoder<FileIconSource, Bitmap> {
    public static final int DEFAULT_SIZE = 512;
    public final Context context;
    public final BitmapPool bitmapPool;

    public ThumbnailDecoder(Context context, Glide glide) {
        this.context = context;
        this.bitmapPool = glide.getBitmapPool();
    }

    @Override
    public Resource<Bitmap> decode(FileIconSource model, int width, int height, Options options) throws IOException {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL; it becomes 512 here, e.g. (MIN_VALUE,
        // 300) gives a 512 by 300 request.
        Size size = new Size(width == Integer.MIN_VALUE ? DEFAULT_SIZE : width, height == Integer.MIN_VALUE ? DEFAULT_SIZE : height);
        // This overload needs API 29 and throws IOException when no frame can be read.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(model.file.getJavaFile(), size, null);
        // A null bitmap gives a null resource: nothing is decoded.
        return bitmap != null ? new BitmapResource(bitmap, bitmapPool) : null;
    }

    @Override
    public boolean handles(FileIconSource model, Options options) {
        // Only video sources are taken; all other types are left to other decoders.
        return model.type == FileIconSource.VIDEO;
    }
}
