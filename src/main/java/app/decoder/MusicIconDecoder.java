package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import b2.u_2;

import eu.lorvebex.sdn.R;

import iconsource.FileIconSource;

import y1.g_2;
import y1.h;

/**
 * Models of type 5 always get the same music icon, whatever the requested size.
 */
public final class MusicIconDecoder implements h {
    public final Context context;
    public final c2.d bitmapPool;

    public MusicIconDecoder(Context context, v1.e_2 glide) {
        this.context = context;
        this.bitmapPool = glide.h;
    }

    @Override
    public u_2 a(Object model, int width, int height, g_2 options) {
        FileIconSource fileGc = (FileIconSource) model;
        // The bitmap is not scaled to the requested width and height.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_file_music_white_24dp);

        return new i2.c_2(bitmap, this.bitmapPool);
    }

    @Override
    public boolean b(Object model, g_2 options) {
        FileIconSource fileGc = (FileIconSource) model;
        return fileGc.type == 5;
    }
}
