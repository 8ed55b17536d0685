/*
 * Stateless singleton callback that reacts to upgrade data emitted for an attached BuyView. It
 * unpacks the data-and-view pair, requires the view to be present, and calls showUpgraded only
 * when the data reports an unlock. A locked state leaves the view unchanged.
 */
package upgrades;

import kotlin.Unit;

import ui.mvp.BasePresenter;

import kotlin.jvm.functions.Function1;

import checks.Preconditions;
import kotlin.jvm.internal.Lambda;

import upgrade.MixedUpgradeData;

public final class ProductsLoadedHandler extends Lambda implements Function1 {
    public static final ProductsLoadedHandler INSTANCE = new ProductsLoadedHandler();

    @Override // pd.Function1
    public final Object invoke(Object obj) {
        BasePresenter.Result dataWithView = (BasePresenter.Result) obj;
        Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", dataWithView);
        MixedUpgradeData mixedUpgradeData = (MixedUpgradeData) dataWithView.data;
        Object view = dataWithView.view;
        Preconditions.checkNotNull(view);
        BuyPresenter.BuyView buyView = (BuyPresenter.BuyView) view;
        if (mixedUpgradeData.isUnlocked()) {
            buyView.showUpgraded();
        }
        return Unit.INSTANCE;
    }

    public ProductsLoadedHandler() {
        super(1);
    }
}
