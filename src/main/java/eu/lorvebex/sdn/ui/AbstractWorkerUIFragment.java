/*
 * Base fragment for screens that drive a background worker obtained from the bound service. On
 * resume it subscribes ServiceBindingConsumer to the activity's service subject, which creates the
 * worker controller once, connects the presenter to the worker's results and forwards worker
 * status to the status bar. On pause those subscriptions are disposed, and the controller is
 * detached only while the activity is changing configuration. The root view's attach state is
 * tracked through UIPostHelper, with the listener registered in onViewCreated and removed in
 * onDestroyView.
 */
package eu.lorvebex.sdn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import app.navigation.NavigationStateCallbacks;
import app.ui.MainActivityFragment;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.Worker;
import app.worker.WorkerTask;

import logging.Logger2;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public abstract class AbstractWorkerUIFragment<TaskT extends WorkerTask, ResultT extends TaskResult> extends MainActivityFragment implements NavigationStateCallbacks {
    public static final int DEFAULT_INDEX = 0;
    public final String tag = App.logTag(this.getClass().getSimpleName());
    /**
     * Set by onRestoreState and cleared by ServiceBindingConsumer on the next binder emission,
     * which then calls onWorkPaused once.
     */
    public boolean startPending = false;

    /**
     * Both are filled by ServiceBindingConsumer on the first binder emission and kept afterwards,
     * so later emissions reuse the same controller.
     */
    public SDMService.LocalBinder serviceBinder;
    public Worker<TaskT, ResultT> workerController;

    public final UIPostHelper viewAttachTracker = new UIPostHelper();

    /**
     * Start as the empty disposable so onPause can dispose them even if onResume never subscribed.
     */
    public Disposable workerDisposable = EmptyDisposable.INSTANCE;
    public Disposable uncacheDisposable = EmptyDisposable.INSTANCE;
    public final ServiceBindingConsumer<TaskT, ResultT> serviceObserver;
    public final WorkerPresenter presenter;

    public AbstractWorkerUIFragment() {
        super();
        serviceObserver = new ServiceBindingConsumer<>(this);
        // tag is set by its field initializer before this constructor body runs, so the presenter
        // receives a non-null tag.
        presenter = new WorkerPresenter(this, tag);
    }

    /**
     * These four fields are assigned by AbstractWorkerUIFragment_ViewBinding when ButterKnife.bind
     * runs in onCreateView, and are set to null again on unbind.
     */
    @BindView(R.id.actionprogressbar)
    WorkerStatusBar workerStatusBar;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public final void onRestoreState(Bundle savedState) {
        startPending = true;
    }

    @Override
    public final void onReset() {
        onWorkResumed();
    }

    public abstract DataWorker createWorkerController(SDMService.LocalBinder serviceBinder);

    public abstract void onWorkingStateChanged(boolean working);

    public abstract View buildView(LayoutInflater inflater);

    /**
     * Default hook ignores savedInstanceState and delegates to buildView.
     */
    View inflateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return buildView(inflater);
    }

    public void onWorkResumed() {

    }

    public void onWorkPaused() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflateView(inflater, savedInstanceState);
        // Binding must happen here, before onViewCreated, which uses workerStatusBar and toolbar.
        Unbinder unbinder = ButterKnife.bind(this, ui);
        setUnbinder(unbinder);
        return ui;
    }

    @Override
    public final void onDestroyView() {
        UIPostHelper viewAttachTracker = this.viewAttachTracker;
        // The listener is removed and the view forgotten under the tracker's lock, so the next
        // onViewCreated registers on the new root view.
        synchronized (viewAttachTracker.lock) {
            View attachedView = viewAttachTracker.view;
            if (attachedView != null) {
                attachedView.removeOnAttachStateChangeListener(viewAttachTracker.attachListener);
            }
            viewAttachTracker.view = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onWorkResumed();
        } else {
            onWorkPaused();
        }
    }

    @Override
    public final void onPause() {
        this.workerDisposable.dispose();
        // On an ordinary pause the controller stays attached; it is detached only during a
        // configuration change.
        if (this.workerController != null && this.getMainActivity().isChangingConfigurations()) {
            this.workerController.detach();
        }
        this.uncacheDisposable.dispose();
        // Null until ServiceBindingConsumer subscribes the presenter to live results.
        Disposable presenterSubscription = this.presenter.subscription;
        if (presenterSubscription != null) {
            presenterSubscription.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BehaviorSubject<SDMService.LocalBinder> serviceSubject = getMainActivity().getServiceControl().getServiceSubject();
        // The raw Observable lets the untyped Consumer be passed as onNext; being a
        // BehaviorSubject, it hands its latest binder to this subscription at once if one was
        // already emitted.
        Observable observable = serviceSubject;
        workerDisposable = observable.subscribe(serviceObserver, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        workerStatusBar.setVisibility(View.GONE);
        // workerController is read at click time; it stays null until the first binder emission.
        workerStatusBar.setCancelButtonListener(v -> workerController.cancel());

        if (!getMainActivity().noDrawer)
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        getMainActivity().setSupportActionBar(toolbar);

        // Track attach state changes of the fragment's root view
        UIPostHelper viewAttachTracker = this.viewAttachTracker;
        View rootView = getView();
        if (rootView == null) {
            Logger2.tag(UIPostHelper.TAG).error(new NullPointerException("Fragment.getView() returned null!"));
        } else {
            Logger2.tag(UIPostHelper.TAG).log("attach(%s)", rootView);
            synchronized (viewAttachTracker.lock) {
                // The equals check keeps the same listener from being registered twice when
                // onViewCreated runs again for the same root view.
                if (!rootView.equals(viewAttachTracker.view)) {
                    viewAttachTracker.view = rootView;
                    rootView.addOnAttachStateChangeListener(viewAttachTracker.attachListener);
                }
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

}
