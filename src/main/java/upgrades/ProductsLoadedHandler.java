package upgrades;

import ed.Unit;

import mvp.RxBasePresenter;

import pd.Function1;

import qd.Intrinsics;
import qd.Lambda;

import upgrade.MixedUpgradeData;

/**
 * Stateless handler shared as a singleton; shows the upgraded state when the upgrade data says
 * unlocked, and does nothing otherwise.
 */
public final class ProductsLoadedHandler extends Lambda implements Function1 {
    public static final ProductsLoadedHandler INSTANCE = new ProductsLoadedHandler();

    @Override // pd.Function1
    public final Object invoke(Object obj) {
        RxBasePresenter.DataWithView dataWithView = (RxBasePresenter.DataWithView) obj;
        Intrinsics.f("<name for destructuring parameter 0>", dataWithView);
        MixedUpgradeData mixedUpgradeData = (MixedUpgradeData) dataWithView.data;
        Object view = dataWithView.view;
        // Delivery is expected only with a view attached; a null view fails here.
        Intrinsics.c(view);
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
