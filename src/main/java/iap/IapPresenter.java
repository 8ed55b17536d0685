package iap;

import billing.IapRepository;

import upgrade.Upgrade;
import upgrade.UpgradeInfo;

import app.dispatch.CallbackDispatcher;
import app.mvp.Presenter;
import app.rx.callbacks.CallbackAdapter;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;

import java.util.ArrayList;
import java.util.List;

import ui.mvp.BasePresenter;

/**
 * Loads the upgrade list from the repository's pro state and delivers it, or errors, to the
 * attached view.
 */
public final class IapPresenter extends BasePresenter {
    public static final int NONE = 0;
    public final IapRepository iapRepository;
    public final ArrayList<Upgrade> products;

    public interface IapView extends Presenter.PresenterCallback {
        void onComplete();

        void onError(Throwable th);

        void onProductsLoaded(List<UpgradeInfo> list);
    }

    public IapPresenter(IapRepository iapRepository) {
        super();
        this.iapRepository = iapRepository;
        this.products = new ArrayList<>();
    }

    @Override
    public final void attach(Presenter.PresenterCallback presenterCallback) {
        super.attach((IapView) presenterCallback);
        h0_2 mapped = new h0_2<>(this.iapRepository.proState, new CallbackAdapter(18, this));
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(24);
        // Products go to the view through DeliverProductsFunction, and errors are queued through
        // ErrorForwarder.
        subscribe(new h0_2<>(mapped, callbackDispatcher), DeliverProductsFunction.INSTANCE, new ErrorForwarder(this));
    }
}
