package app.image;

import android.content.Context;
import android.net.Uri;

import b2.l_2;

import v1.i_2;
import v1.j_2;

public final class AppRequestBuilder<TranscodeType> extends i_2 {

    public AppRequestBuilder(v1.e_2 glide, j_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public q2.a_2 B() {
        return (AppRequestBuilder) super.B();
    }

    /**
     * Registers the listener through the superclass, then returns this so chaining keeps the
     * subclass type.
     */
    @Override
    public i_2 C(q2.d listener) {
        super.C(listener);
        return this;
    }

    @Override
    public i_2 D_2(q2.a_2 requestOptions) {
        return (AppRequestBuilder) super.D_2(requestOptions);
    }

    @Override
    public i_2 E_2() {
        return (AppRequestBuilder) super.E_2();
    }

    @Override
    public i_2 H(Object model) {
        // Sets the model directly and marks it as set, without delegating.
        this.M = model;
        this.O = true;
        return this;
    }

    public final void J(ImageViewTarget placeholderView) {
        // Clears N before registering the target, so an earlier value stored there does not carry
        // over.
        this.N = null;
        super.C(placeholderView);
    }

    /**
     * Same effect as H, limited to Uri models.
     */
    public i_2 K(Uri model) {
        this.M = model;
        this.O = true;
        return this;
    }

    @Override
    public q2.a_2 a(q2.a_2 requestOptions) {
        // a routes to D_2, so applying options through either name does the same thing.
        return (AppRequestBuilder) super.D_2(requestOptions);
    }

    @Override
    public Object clone() {
        return (AppRequestBuilder) super.E_2();
    }

    @Override
    public q2.a_2 d_4() {
        return (AppRequestBuilder) super.E_2();
    }

    @Override
    public q2.a_2 f(Class decodeType) {
        return (AppRequestBuilder) super.f(decodeType);
    }

    @Override
    public q2.a_2 g(l_2 transformation) {
        return (AppRequestBuilder) super.g(transformation);
    }

    @Override
    public q2.a_2 h(i2.i_2 diskCacheStrategy) {
        return (AppRequestBuilder) super.h(diskCacheStrategy);
    }

    @Override
    public q2.a_2 k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public q2.a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public q2.a_2 m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public q2.a_2 p(int width, int height) {
        return (AppRequestBuilder) super.p(width, height);
    }

    @Override
    public q2.a_2 q() {
        return (AppRequestBuilder) super.q();
    }

    @Override
    public q2.a_2 u(y1.f_2 option, Object value) {
        return (AppRequestBuilder) super.u(option, value);
    }

    @Override
    public q2.a_2 v(t2.b_2 transformation) {
        return (AppRequestBuilder) super.v(transformation);
    }

    @Override
    public q2.a_2 w() {
        return (AppRequestBuilder) super.w();
    }

    @Override
    public q2.a_2 x(i2.d strategy) {
        // The true argument is passed to A, mirroring AppRequestOptions.x.
        return (AppRequestBuilder) A(strategy, true);
    }
}
