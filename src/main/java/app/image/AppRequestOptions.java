/*
 * Subclass of Glide's RequestOptions that AppRequestManager uses for its default options. Each
 * override casts the base result to AppRequestOptions, so the object keeps this class through a
 * chain even where the declared return type is RequestOptions. A cast fails with
 * ClassCastException only if the base returns another class.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public RequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public RequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public RequestOptions clone() {
        // The copy keeps this subclass, so options built from it chain as AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public RequestOptions decode(Class<?> decodeType) {
        return (AppRequestOptions) super.decode(decodeType);
    }

    @Override
    public RequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public RequestOptions lock() {
        // Locks these options in place and returns them, so no copy is made.
        super.lock();
        return this;
    }

    @Override
    public RequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public RequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public RequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public RequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public RequestOptions transforms(Transformation<Bitmap>... transformation) {
        return (AppRequestOptions) super.transforms(transformation);
    }

    @Override
    public RequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> strategy) {
        // A required transformation: images it cannot apply to fail to load.
        return (AppRequestOptions) super.transform(strategy);
    }
}
