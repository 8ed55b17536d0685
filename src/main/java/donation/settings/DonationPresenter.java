/*
 * Drives the donation button in settings. When a view attaches, the presenter subscribes to the
 * IapRepository pro-state stream and maps each value. It then hands each result to
 * DonationVisibilityHandler, which sets the button's visibility, and passes errors to
 * DonationErrorLogger. Each attach starts a new subscription through BasePresenter.subscribe.
 */
package donation.settings;

import app.mvp.Presenter;

import billing.IapRepository;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.dispatch.CallbackDispatcher;

import checks.Preconditions;

import ui.mvp.BasePresenter;

import java.util.Objects;

public final class DonationPresenter extends BasePresenter<DonationPresenter.DonationView, eu.lorvebex.sdn.main.ui.settings.SettingsComponent> {
    public static final int DEFAULT_VALUE;
    public final IapRepository iapRepository;

    static {
        DEFAULT_VALUE = 0;
    }

    public interface DonationView extends Presenter.PresenterCallback {
        void setShowDonations(boolean show);
    }

    public DonationPresenter(IapRepository iapRepo) {
        Preconditions.checkParameter("iapRepo", iapRepo);
        this.iapRepository = iapRepo;
    }

    @Override
    public final void attachView(DonationView presenterCallback) {
        // The view is attached before subscribing because DonationVisibilityHandler requires a
        // non-null view in every result it receives.
        super.attachView((DonationView) presenterCallback);
        // Upstream work of the pro-state stream runs on the RxJava computation scheduler rather
        // than on the caller's thread.
        Observable observed = this.iapRepository.proState.subscribeOn(Schedulers.computation());
        CallbackDispatcher mapper = new CallbackDispatcher(23);
        Observable mapped = observed.map(mapper);
        // Falls back to hiding the donation button when the state stream fails.
        Boolean fallback = Boolean.FALSE;
        Objects.requireNonNull(fallback, "item is null");
        io.reactivex.rxjava3.functions.Function fallbackValue = Functions.justFunction(fallback);
        subscribe(mapped.onErrorReturn(fallbackValue), DonationVisibilityHandler.INSTANCE, DonationErrorLogger.INSTANCE);
    }
}
