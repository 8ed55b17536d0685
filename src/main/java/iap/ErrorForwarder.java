/*
 * Error callback used by IapPresenter.attachView: each incoming Throwable is wrapped in a new
 * ErrorDeliveryFunction and handed to the presenter's deliver, so the error reaches the view
 * through that function.
 */
package iap;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class ErrorForwarder extends Lambda implements Function1 {
    public final IapPresenter presenter;

    public ErrorForwarder(IapPresenter iapPresenter) {
        super(1);
        this.presenter = iapPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        ErrorDeliveryFunction pendingFunction = new ErrorDeliveryFunction(th);
        IapPresenter iapPresenter = this.presenter;
        iapPresenter.deliver(pendingFunction);
        return Unit.INSTANCE;
    }
}
