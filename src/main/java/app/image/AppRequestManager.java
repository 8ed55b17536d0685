package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import n2.k_2;

import v1.i_2;
import v1.j_2;

public final class AppRequestManager extends j_2 {
    public AppRequestManager(v1.e_2 glide,
                             n2.f_2 lifecycle,
                             k_2 requestTracker,
                             Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public i_2 l(Class resourceClass) {
        // Returns builders of this subclass so every request chain supports J and K.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public i_2 m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public void q(q2.e_2 options) {
        if (!(options instanceof AppRequestOptions)) {
            // Non-app options are merged into a new AppRequestOptions so the stored value always
            // has the subclass type.
            options = new AppRequestOptions().a(options);
        }
        // Copying and storing k under the manager's lock keeps concurrent requests from seeing a
        // partial update.
        synchronized (this) {
            q2.a_2 newOptions = options.d_4();
            this.k = newOptions.c();
        }
    }

    public final AppRequestBuilder<Drawable> loadDrawable(Object bitmap) {
        final AppRequestBuilder<Drawable> requestBuilder = (AppRequestBuilder<Drawable>) l(Drawable.class);
        requestBuilder.H(bitmap);
        return requestBuilder;
    }
}
