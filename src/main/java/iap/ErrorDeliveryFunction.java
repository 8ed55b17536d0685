/*
 * Holds one Throwable and, when invoked with an IapView, passes it to that view's onError;
 * ErrorForwarder creates one for each error.
 */
package iap;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class ErrorDeliveryFunction extends Lambda implements Function1 {
    public final Throwable error;

    public ErrorDeliveryFunction(Throwable th) {
        super(1);
        this.error = th;
    }

    @Override
    public final Object invoke(Object obj) {
        IapPresenter.IapView iapView = (IapPresenter.IapView) obj;
        iapView.onError(this.error);
        return Unit.INSTANCE;
    }
}
