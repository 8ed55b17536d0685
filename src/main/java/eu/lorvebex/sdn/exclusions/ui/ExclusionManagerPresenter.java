package eu.lorvebex.sdn.exclusions.ui;

import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;
import exclusions.listeners.ExclusionsLoadCallback;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;

import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.u0_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public final class ExclusionManagerPresenter extends BasePresenter {

    public final ExclusionManager repository;
    /**
     * Set only to EmptyDisposable.INSTANCE and never reassigned here, so the check in
     * subscribeToExclusions always passes.
     */
    public final EmptyDisposable disposable;
    public boolean showDefaults;

    public ExclusionManagerPresenter(ExclusionManager repository) {
        this.disposable = EmptyDisposable.INSTANCE;
        this.showDefaults = false;
        this.repository = repository;
    }

    @Override
    public void attachView(Presenter.PresenterCallback view) {
        // Every attach subscribes again, so the view gets fresh data each time it binds.
        this.view = (ExclusionManagerView) view;
        this.subscribeToExclusions();
    }

    /**
     * Does nothing while no view is attached. If the repository has already loaded, it is marked
     * unloaded and invalidated so that it emits again.
     */
    public void subscribeToExclusions() {
        if (view != null && disposable == EmptyDisposable.INSTANCE) {
            if (repository.loaded) {
                repository.loaded = false;
                repository.invalidate();
            }
            // Mapping runs on a background scheduler. Only the final callback to the view is
            // delivered on the main thread.
            u0_2 adapterMapper = new h0_2<>(repository.exclusions, new RxDispatcher(28)).q(Schedulers.c);
            h0_2 filterMapper = new h0_2<>(adapterMapper, new CallbackAdapter(12, this));
            new h0_2<>(filterMapper, new RxDispatcher(29))
                    .n(AndroidSchedulers.mainThread())
                    .o(new ExclusionsLoadCallback(this, 4), Functions.e, Functions.c);
        }
    }

    public interface ExclusionManagerView extends Presenter.PresenterCallback {
        void showExclusions(List<Exclusion> exclusions);

        void showSuccess();

        void showDeleted(List<Exclusion> exclusions);

        void showError(String error);
    }
}
