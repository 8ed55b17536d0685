/*
 * Consumer that passes an IapPresenter outcome to the presenter's current view, chosen by type.
 * Type 0 treats the value as a billing result and calls onComplete; any other type treats it as a
 * Throwable and calls onError.
 */
package iap;

import io.reactivex.rxjava3.functions.Consumer;

import ui.mvp.BasePresenter;

public final class ResultConsumer implements Consumer {
    public final int type;
    public final IapPresenter presenter;

    public ResultConsumer(IapPresenter iapPresenter, int type) {
        this.type = type;
        this.presenter = iapPresenter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        BasePresenter basePresenter = this.presenter;
        switch (i) {
            case 0: {
                // The billing result is cast but not inspected; its arrival alone triggers
                // onComplete.
                com.android.billingclient.api.BillingResult result = (com.android.billingclient.api.BillingResult) obj;
                IapPresenter.IapView view = (IapPresenter.IapView) basePresenter.view;
                // With no view attached, the value is dropped; the same holds for errors below.
                if (view != null) {
                    view.onComplete();
                }
                return;
            }
            default: {
                Throwable th = (Throwable) obj;
                IapPresenter.IapView iapView = (IapPresenter.IapView) basePresenter.view;
                if (iapView != null) {
                    iapView.onError(th);
                }
                return;
            }
        }
    }
}
