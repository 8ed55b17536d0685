/*
 * Presenter for the upgrade purchase screen. On attach it tells the view which upgrade sources to
 * offer. It then listens to the upgrade control's data stream so the view can switch to its
 * upgraded state once an unlock is reported. BuyClickListener uses its IAP repository and
 * AlertBuilder directly, and BillingConsumer reports purchase outcomes to the attached BuyView.
 */
package upgrades;

import android.content.Context;

import app.core.AlertBuilder;
import app.mvp.Presenter;

import billing.IapRepository;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashSet;
import java.util.Set;

import ui.mvp.BasePresenter;

import kotlin.jvm.functions.Function0;

import checks.Preconditions;
import kotlin.jvm.internal.Lambda;

import util.StringUtils;

import upgrade.UpgradeControl;
import upgrade.UpgradeSourceType;

public final class BuyPresenter extends BasePresenter {
    public final Context context;
    public final IapRepository iapRepo;
    public final AlertBuilder intentTool;
    /**
     * Kotlin Lazy around the Google Play availability check. StringUtils.isGplayAvailable runs at
     * most once, on the first getValue, and its result is cached afterwards.
     */
    public final Lazy gplayAvailable;
    public final UpgradeControl upgradeControl;

    /**
     * Callbacks the fragment implements; BuyClickListener, BillingConsumer and
     * ProductsLoadedHandler all cast the attached view to this type.
     */
    public interface BuyView extends Presenter.PresenterCallback {
        void showError(Throwable error);

        void showProducts(Set<? extends UpgradeSourceType> types);

        void showUpgraded();

        void onPurchaseLaunched();
    }

    public BuyPresenter(Context context, IapRepository iapRepo, UpgradeControl upgradeControl, AlertBuilder intentTool) {
        Preconditions.checkNotNullParameter("context", context);
        Preconditions.checkNotNullParameter("iapRepo", iapRepo);
        Preconditions.checkNotNullParameter("upgradeControl", upgradeControl);
        Preconditions.checkNotNullParameter("intentTool", intentTool);
        this.context = context;
        this.iapRepo = iapRepo;
        this.upgradeControl = upgradeControl;
        this.intentTool = intentTool;
        this.gplayAvailable = LazyKt.lazy(new GplayAvailabilityCheck());
    }

    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // This cast makes any view that is not a BuyView fail at attach time.
        super.attachView((BuyView) presenterCallback);
        // The LinkedHashSet keeps the offer order GPLAY_IAP, GPLAY_UNLOCKER, ACCOUNT. toSet passes
        // the view a read-only copy that keeps this order.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(UpgradeSourceType.GPLAY_IAP);
        linkedHashSet.add(UpgradeSourceType.GPLAY_UNLOCKER);
        linkedHashSet.add(UpgradeSourceType.ACCOUNT);
        Presenter.PresenterCallback view = this.view;
        if (view != null) {
            BuyView buyView = (BuyView) view;
            ((Boolean) this.gplayAvailable.getValue()).booleanValue();
            Set<? extends UpgradeSourceType> immutableSet = CollectionsKt.toSet(linkedHashSet);
            buyView.showProducts(immutableSet);
            Unit unit = Unit.INSTANCE;
        }
        // Upstream work runs on the io scheduler and results arrive on the main thread. There,
        // ProductsLoadedHandler receives each emission paired with the view.
        subscribe(this.upgradeControl.upgradeDataStream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), ProductsLoadedHandler.INSTANCE);
    }

    public final class GplayAvailabilityCheck extends Lambda<Boolean> implements Function0<Boolean> {
        public GplayAvailabilityCheck() {
            super(0);
        }

        @Override // pd.Function0
        public final Boolean invoke() {
            return Boolean.valueOf(StringUtils.isGplayAvailable(BuyPresenter.this.context));
        }
    }
}
