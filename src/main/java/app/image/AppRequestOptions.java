package app.image;

import b2.l_2;

import i2.i_2;

/**
 * Each override narrows the return type to this subclass so chained calls keep their app-specific
 * type.
 */
public final class AppRequestOptions extends q2.e_2 {
    @Override
    public AppRequestOptions a(q2.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public q2.a_2 B() {
        return (AppRequestOptions) super.B();
    }

    @Override
    public q2.a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public Object clone() {
        // clone delegates to d_4, so both return the same kind of copy.
        return (AppRequestOptions) super.d_4();
    }

    @Override
    public q2.a_2 d_4() {
        return (AppRequestOptions) super.d_4();
    }

    @Override
    public q2.a_2 f(Class decodeType) {
        return (AppRequestOptions) super.f(decodeType);
    }

    @Override
    public q2.a_2 g(l_2 transformation) {
        return (AppRequestOptions) super.g(transformation);
    }

    @Override
    public q2.a_2 h(i_2 diskCacheStrategy) {
        return (AppRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    public q2.a_2 j() {
        // Sets the flag directly and returns this instead of calling the superclass, so no copy is
        // made.
        A = true;
        return this;
    }

    @Override
    public q2.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public q2.a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public q2.a_2 m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public q2.a_2 p(int width, int height) {
        return (AppRequestOptions) super.p(width, height);
    }

    @Override
    public q2.a_2 q() {
        return (AppRequestOptions) super.q();
    }

    @Override
    public q2.a_2 u(y1.f_2 option, Object value) {
        return (AppRequestOptions) super.u(option, value);
    }

    @Override
    public q2.a_2 v(t2.b_2 transformation) {
        return (AppRequestOptions) super.v(transformation);
    }

    @Override
    public q2.a_2 w() {
        return (AppRequestOptions) super.w();
    }

    @Override
    public q2.a_2 x(i2.d strategy) {
        // Calls A with true rather than going through super.x.
        return (AppRequestOptions) super.A(strategy, true);
    }
}
