/*
 * Rx consumer for the outcome of a purchase launch, bound to a BuyPresenter and switched by kind.
 * Kind 0 handles the success value, a Play Billing BillingResult; any other kind handles the
 * error. Both report to the presenter's view only when a view is attached, and otherwise drop the
 * event.
 */
package upgrades;

import app.mvp.Presenter;

import com.android.billingclient.api.BillingResult;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

import checks.Preconditions;

public final class BillingConsumer implements Consumer<Object> {
    public final int kind;
    public final BuyPresenter presenter;

    public BillingConsumer(BuyPresenter buyPresenter, int kind) {
        this.kind = kind;
        this.presenter = buyPresenter;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        BuyPresenter buyPresenter = this.presenter;
        switch (kind) {
            case 0: {
                BillingResult billingResult = (BillingResult) obj;
                Preconditions.checkNotNullParameter("this$0", buyPresenter);
                // Response code 0 is the Play Billing OK code. Any other code is ignored here and
                // the view is not told.
                if (billingResult.getResponseCode() == 0) {
                    Presenter.PresenterCallback view = buyPresenter.view;
                    if (view != null) {
                        ((BuyPresenter.BuyView) view).onPurchaseLaunched();
                        Unit unit = Unit.INSTANCE;
                    }
                }
                return;
            }
            default: {
                // The error is checked for null before showError, so a null value fails here
                // rather than inside the view.
                Throwable error = (Throwable) obj;
                Preconditions.checkNotNullParameter("this$0", buyPresenter);
                Presenter.PresenterCallback view = buyPresenter.view;
                if (view != null) {
                    BuyPresenter.BuyView buyView = (BuyPresenter.BuyView) view;
                    Preconditions.checkNotNullExpressionValue("error", error);
                    buyView.showError(error);
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }
        }
    }
}
