/*
 * Applies one donation-visibility result to its view. It unpacks the Result's Boolean data and its
 * view, checks both, and calls setShowDonations. Its shared instance is the success callback of
 * DonationPresenter's subscription.
 */
package donation.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import ui.mvp.BasePresenter;

public final class DonationVisibilityHandler extends Lambda implements Function1 {
    public static final DonationVisibilityHandler INSTANCE = new DonationVisibilityHandler();

    public DonationVisibilityHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BasePresenter.Result pair = (BasePresenter.Result) obj;
        Preconditions.checkParameter("<name for destructuring parameter 0>", pair);
        Boolean showDonations = (Boolean) pair.data;
        Object viewObject = pair.view;
        Preconditions.checkNotNull(viewObject);
        DonationPresenter.DonationView view = (DonationPresenter.DonationView) viewObject;
        Preconditions.checkExpression("showDonations", showDonations);
        // booleanValue() unboxes here, so each delivered item must be a real true or false, as the
        // presenter's fallback item is.
        view.setShowDonations(showDonations.booleanValue());
        return Unit.INSTANCE;
    }
}
