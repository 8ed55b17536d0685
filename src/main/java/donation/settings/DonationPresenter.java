package donation.settings;

import app.mvp.Presenter;

import billing.IapRepository;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.k0_2;
import io.reactivex.rxjava3.internal.operators.observable.u0_2;

import lambdas.IndexedFunction;

import checks.Preconditions;

import ui.mvp.BasePresenter;

import java.util.Objects;

/**
 * Tells the attached view whether to show the donation button, driven by the pro-state stream.
 */
public final class DonationPresenter extends BasePresenter {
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
    public final void onViewAttached(Presenter.PresenterCallback presenterCallback) {
        super.onViewAttached((DonationView) presenterCallback);
        // Pro state is observed on a scheduler before being mapped to a show/hide flag.
        u0_2 observed = this.iapRepository.proState.q(io.reactivex.rxjava3.schedulers.a_2.b);
        IndexedFunction mapper = new IndexedFunction(23);
        h0_2 mapped = new h0_2<>(observed, mapper);
        // Falls back to hiding the donation button when the state stream fails.
        Boolean fallback = Boolean.FALSE;
        Objects.requireNonNull(fallback, "item is null");
        io.reactivex.rxjava3.internal.functions.a_2.g_2 fallbackValue = new io.reactivex.rxjava3.internal.functions.a_2.g_2<>(fallback);
        // Errors are replaced by the fallback value, so the view always gets a flag; the error
        // logger receives failures the fallback does not absorb.
        subscribe(new k0_2<>(mapped, fallbackValue), DonationVisibilityHandler.INSTANCE, DonationErrorLogger.INSTANCE);
    }
}
