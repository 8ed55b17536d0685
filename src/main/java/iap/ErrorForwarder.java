package iap;

import lang.Unit;

import internal.LambdaBase;

import functions.Function1;

/**
 * Wraps each error as a pending delivery instead of calling the view directly, so it is not lost
 * while no view is attached.
 */
public final class ErrorForwarder extends LambdaBase implements Function1 {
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
