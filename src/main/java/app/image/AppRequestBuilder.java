/*
 * Subclass of Glide's RequestBuilder that overrides the chaining methods to return
 * AppRequestBuilder, so a chain keeps access to the added intoTarget and loadUri. Most overrides
 * call the base method and cast its result, which relies on the base returning this builder or a
 * copy of the same class. listener, load, intoTarget and loadUri call the base and return this
 * instead.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Sets the model and marks it as set.
        super.load(model);
        return this;
    }

    /**
     * No load starts here; the request still needs a model and a target.
     */
    public final AppRequestBuilder<TranscodeType> intoTarget(RequestListener<TranscodeType> placeholderView) {
        // Replaces any listener registered before, so an earlier one does not carry over.
        super.listener(placeholderView);
        return this;
    }

    /**
     * Same effect as load, limited to Uri models.
     */
    public AppRequestBuilder<TranscodeType> loadUri(Uri model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Sets the resource class Glide decodes to before transcoding.
     */
    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> decodeType) {
        return (AppRequestBuilder<TranscodeType>) super.decode(decodeType);
    }

    /**
     * Applied only where the resource type supports it; other types load untransformed, unlike
     * with transform.
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Chooses how Glide scales the image down while decoding.
     */
    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * centerCrop fills the size and crops the overflow; centerInside and fitCenter keep the whole
     * image inside it.
     */
    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * Loads at this pixel size instead of the target's measured size.
     */
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * Stores a typed option value that decoders and encoders read.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * Several transformations are applied in the order given.
     */
    @Override
    public AppRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transforms(transformation);
    }

    /**
     * Removes transformations set earlier, including those from centerCrop, fitCenter and similar
     * calls.
     */
    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> strategy) {
        // A required transformation, as in AppRequestOptions.transform.
        return (AppRequestBuilder<TranscodeType>) super.transform(strategy);
    }
}
