package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide,
                             Lifecycle lifecycle,
                             RequestManagerTreeNode requestTracker,
                             Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Returns builders of this subclass so every request chain supports intoTarget and loadUri.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        if (!(options instanceof AppRequestOptions)) {
            // Non-app options are merged into a new AppRequestOptions so the stored value always
            // has the subclass type.
            options = new AppRequestOptions().apply(options);
        }
        // The manager stores a locked copy under its own lock, so concurrent requests never see a
        // partial update.
        synchronized (this) {
            super.setRequestOptions(options);
        }
    }

    public final AppRequestBuilder<Drawable> loadDrawable(Object bitmap) {
        final AppRequestBuilder<Drawable> requestBuilder = as(Drawable.class);
        requestBuilder.load(bitmap);
        return requestBuilder;
    }

    /** The same as as(resourceClass), for callers where "as" is a keyword. */
    public <ResourceType> AppRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return as(resourceClass);
    }
}
