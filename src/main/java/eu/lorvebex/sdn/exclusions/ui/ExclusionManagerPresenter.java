/*
 * Loads exclusions for the exclusion manager screen and pushes each list to the attached view.
 * attachView stores the view and starts the subscription; the fragment calls subscribeToExclusions
 * again after toggling showDefaults. The repository's subject is mapped on the io thread and
 * delivered on the main thread, and only one subscription is kept alive at a time. destroy
 * disposes it.
 */
package eu.lorvebex.sdn.exclusions.ui;

import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;
import exclusions.listeners.ExclusionsLoadCallback;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;

import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public final class ExclusionManagerPresenter extends BasePresenter<ExclusionManagerPresenter.ExclusionManagerView, ExclusionManagerComponent> {

    public final ExclusionManager repository;
    /**
     * Set once to EmptyDisposable.INSTANCE and never changed, so the check in
     * subscribeToExclusions depends only on view.
     */
    public final EmptyDisposable disposable;
    /**
     * Toggled by the fragment's defaults menu entry, which then calls subscribeToExclusions.
     */
    public boolean showDefaults;
    /**
     * Current pipeline from the repository to the view; replaced on each subscribe and disposed in
     * destroy.
     */
    private Disposable exclusionsSubscription;

    public ExclusionManagerPresenter(ExclusionManager repository) {
        this.disposable = EmptyDisposable.INSTANCE;
        this.showDefaults = false;
        this.repository = repository;
    }

    @Override
    public void attachView(ExclusionManagerView view) {
        this.view = (ExclusionManagerView) view;
        // Subscribing on attach means the view gets its first list without a separate call.
        this.subscribeToExclusions();
    }

    public void subscribeToExclusions() {
        if (view != null && disposable == EmptyDisposable.INSTANCE) {
            // A repository already loaded is marked unloaded and invalidated, so the new
            // subscription triggers a fresh load.
            if (repository.loaded) {
                repository.loaded = false;
                repository.invalidate();
            }
            Observable adapterMapper = repository.exclusionsSubject.map(new RxDispatcher(28)).subscribeOn(Schedulers.io());
            Observable filterMapper = adapterMapper.map(new CallbackAdapter(12, this));
            // The previous pipeline is disposed before a new one is made, so repeated toggles
            // never deliver to the view twice.
            if (exclusionsSubscription != null) {
                exclusionsSubscription.dispose();
            }
            exclusionsSubscription = filterMapper.map(new RxDispatcher(29))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExclusionsLoadCallback(this, 4), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    @Override
    public void destroy() {
        if (exclusionsSubscription != null) {
            exclusionsSubscription.dispose();
        }
    }

    /**
     * Callbacks the fragment implements; showDeleted carries the removed items so the view can
     * offer undo.
     */
    public interface ExclusionManagerView extends Presenter.PresenterCallback {
        void showExclusions(List<Exclusion> exclusions);

        void showSuccess();

        void showDeleted(List<Exclusion> exclusions);

        void showError(String error);
    }
}
