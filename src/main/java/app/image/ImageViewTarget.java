/*
 * A Glide request listener that manages the visibility of an image view and an optional
 * placeholder around a load. Building it stops any running animation, clears the image, hides the
 * view and shows the placeholder. On success it shows the view, hides the placeholder and starts
 * an animated result. On failure it clears the image and swaps the views the same way. Construct
 * it on the main thread, since the constructor touches views.
 */
package app.image;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class ImageViewTarget implements com.bumptech.glide.request.RequestListener<Drawable> {
    public final ImageView imageView;
    public final View placeholder;

    public ImageViewTarget(ImageView imageView, View placeholder) {
        this.imageView = imageView;
        this.placeholder = placeholder;
        if (imageView.getDrawable() instanceof Animatable) {
            ((Animatable)this.imageView.getDrawable()).stop();
        }

        this.imageView.setImageBitmap(null);
        // INVISIBLE keeps the view's layout space, so swapping it with the placeholder does not
        // shift the layout.
        this.imageView.setVisibility(View.INVISIBLE);
        if (this.placeholder != null) {
            this.placeholder.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable resultX = (Drawable)resource;
        this.imageView.setVisibility(View.VISIBLE);
        if (this.placeholder != null) {
            this.placeholder.setVisibility(View.GONE);
        }

        if (resultX instanceof Animatable) {
            ((Animatable)resultX).start();
        }
        // Not consumed: the request's own target still puts the drawable into the view.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        this.imageView.setImageDrawable(null);
        this.imageView.setVisibility(View.VISIBLE);
        if (this.placeholder != null) {
            this.placeholder.setVisibility(View.GONE);
        }
        return false;
    }
}
