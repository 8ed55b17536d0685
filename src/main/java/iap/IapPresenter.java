/*
 * Presenter for in-app purchase views. When a view attaches, it maps the repository's proState
 * stream and subscribes to it. Products reach the view through DeliverProductsFunction and errors
 * through ErrorForwarder.
 */
package iap;

import billing.IapRepository;

import upgrade.Upgrade;
import upgrade.UpgradeInfo;

import app.dispatch.CallbackDispatcher;
import app.mvp.Presenter;
import app.rx.callbacks.CallbackAdapter;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import ui.mvp.BasePresenter;

public final class IapPresenter extends BasePresenter {
    public static final int NONE = 0;
    public final IapRepository iapRepository;
    public final ArrayList<Upgrade> products;
    /** The same values under the names other callers use. */
    public static final int ID = NONE;
    public static final int defaultState = NONE;
    /**
     * Points to the same list object as products, so a change through either field shows in both.
     */
    public final ArrayList<Upgrade> upgrades;
    /**
     * The same repository instance as iapRepository.
     */
    public final IapRepository billing;

    public interface IapView extends Presenter.PresenterCallback {
        void onComplete();

        void onError(Throwable th);

        void onProductsLoaded(List<UpgradeInfo> list);
    }

    public IapPresenter(IapRepository iapRepository) {
        super();
        this.iapRepository = iapRepository;
        this.products = new ArrayList<>();
        this.upgrades = products;
        this.billing = iapRepository;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // The base class attaches the view before the subscription is created.
        super.attachView((IapView) presenterCallback);
        // Each attachView call builds and subscribes a new mapped stream.
        Observable mapped = this.iapRepository.proState.map(new CallbackAdapter(18, this));
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(24);
        subscribe(mapped.map(callbackDispatcher), DeliverProductsFunction.INSTANCE, new ErrorForwarder(this));
    }
}
