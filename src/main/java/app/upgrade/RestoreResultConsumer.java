/*
 * Receives the outcome of the purchase query started by RestoreClickListener and reports it to the
 * presenter's RestoreView. Kind 0 treats the value as IapData and calls onRestored when it is
 * unlocked, otherwise onNotRestored. Any other kind treats the value as a Throwable and passes it
 * to showError. When no view is attached, the value is dropped in both cases.
 */
package app.upgrade;

import billing.IapData;

import io.reactivex.rxjava3.functions.Consumer;

import app.mvp.Presenter;

import ui.mvp.BasePresenter;

import checks.Preconditions;

public final class RestoreResultConsumer implements Consumer {
    /**
     * Decides how accept casts its argument, so a kind 0 consumer given a Throwable would fail
     * with a ClassCastException.
     */
    public final int kind;
    public final RestorePresenter presenter;

    public RestoreResultConsumer(RestorePresenter restorePresenter, int kind) {
        this.kind = kind;
        this.presenter = restorePresenter;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        // Held as BasePresenter because only its view field is read here.
        BasePresenter restorePresenter = this.presenter;
        switch (kind) {
            case 0: {
                IapData iapData = (IapData) value;
                Preconditions.checkParameterIsNotNull("this$0", restorePresenter);
                Presenter.PresenterCallback view = restorePresenter.view;
                if (view != null) {
                    RestorePresenter.RestoreView restoreView = (RestorePresenter.RestoreView) view;
                    if (iapData.isUnlocked()) {
                        restoreView.onRestored();
                        return;
                    } else {
                        restoreView.onNotRestored();
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                Throwable error = (Throwable) value;
                Preconditions.checkParameterIsNotNull("this$0", restorePresenter);
                Presenter.PresenterCallback view2 = restorePresenter.view;
                if (view2 != null) {
                    RestorePresenter.RestoreView restoreView2 = (RestorePresenter.RestoreView) view2;
                    Preconditions.checkExpressionValueIsNotNull("error", error);
                    restoreView2.showError(error);
                    return;
                }
                return;
            }
        }
    }
}
