package ui.mvp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.mvp.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base for presenters: holds the attached view and the component that injects it; detachView
 * leaves the view null.
 */
public abstract class BasePresenter<ViewT extends Presenter.PresenterCallback, ComponentT extends PresenterComponent<?, ?>> implements Presenter<ViewT> {

    public static final String TAG = "SDM:BasePresenter";

    public ViewT view;
    public ComponentT component;
    public boolean viewAttached;
    /**
     * Subscriptions made through subscribe while a view is attached; detachView ends them.
     */
    public final CompositeDisposable viewSubscriptions = new CompositeDisposable();
    /**
     * Actions handed to deliver while no view was attached; the next attachView runs them.
     */
    public final List<Function1<? super ViewT, Unit>> pending = new ArrayList<>();

    @Override
    public void attachView(ViewT view) {
        this.view = view;
        this.viewAttached = view != null;
        if (viewAttached && !pending.isEmpty()) {
            List<Function1<? super ViewT, Unit>> actions = new ArrayList<>(pending);
            pending.clear();
            for (Function1<? super ViewT, Unit> action : actions) {
                action.invoke(view);
            }
        }
    }

    /**
     * Ends the view's subscriptions and attaches a null view, on which presenters that subscribe
     * in attachView end their own subscriptions; what that null attach subscribes is ended too.
     */
    @Override
    public void detachView() {
        viewAttached = false;
        viewSubscriptions.clear();
        attachView(null);
        viewSubscriptions.clear();
    }

    /**
     * Runs the action on the view now when one is attached, else on the next attachView.
     */
    public final void deliver(Function1<? super ViewT, Unit> action) {
        if (view != null && viewAttached) {
            action.invoke(view);
        } else {
            pending.add(action);
        }
    }

    /**
     * Subscribes to the source until the view is detached; each item reaches onNext on the main
     * thread together with the attached view. Items that arrive while no view is attached are
     * dropped.
     */
    public final <T> Disposable subscribe(Observable<T> source, Function1<? super Result<T, ViewT>, Unit> onNext) {
        return subscribe(source, onNext, null);
    }

    /**
     * As subscribe, with errors handed to onError, or logged when it is null.
     */
    public final <T> Disposable subscribe(Observable<T> source, Function1<? super Result<T, ViewT>, Unit> onNext, Function1<? super Throwable, Unit> onError) {
        Disposable disposable = source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    if (view != null && viewAttached) {
                        onNext.invoke(new Result<>(item, view));
                    }
                }, error -> {
                    if (onError != null) {
                        onError.invoke(error);
                    } else {
                        Log.e(TAG, "Unhandled error in " + getClass().getSimpleName(), error);
                    }
                });
        viewSubscriptions.add(disposable);
        return disposable;
    }

    // subscribe under the names some presenters call it by.

    public final <T> Disposable bindToView(Observable<T> source, Function1<? super Result<T, ViewT>, Unit> onNext) {
        return subscribe(source, onNext);
    }

    public final <T> Disposable observe(Observable<T> source, Function1<? super Result<T, ViewT>, Unit> onNext) {
        return subscribe(source, onNext);
    }

    public final <T> Disposable deliver(Observable<T> source, Function1<? super Result<T, ViewT>, Unit> onNext) {
        return subscribe(source, onNext);
    }

    /**
     * Runs the action only when a view has been attached; otherwise it is silently skipped.
     */
    public final void whenViewAttached(ViewAction<ViewT> action) {
        if (view != null) {
            action.apply2(view);
        }
    }

    /**
     * Runs the action on the view now when one is attached, else on the next attachView.
     */
    public final void track(ViewAction<ViewT> action) {
        deliver(attached -> {
            action.apply2(attached);
            return Unit.INSTANCE;
        });
    }

    /**
     * Same as whenViewAttached but takes a Function1, whose result is ignored.
     */
    public final void withView(Function1<? super ViewT, Unit> action) {
        if (view != null) {
            action.invoke(view);
        }
    }

    /**
     * One item of a subscribed source together with the view it is delivered to.
     */
    public static final class Result<DataT, ViewT> {
        public final DataT data;
        public final ViewT view;
        /** data under the name some presenters read it by. */
        public final DataT value;

        public Result(DataT data, ViewT view) {
            this.data = data;
            this.view = view;
            this.value = data;
        }
    }

    /**
     * Interface representing the method of applying an action to a ViewT.
     *
     * @param <T> type of the callback
     * @see #whenViewAttached(BasePresenter.ViewAction)
     */
    @FunctionalInterface
    public interface ViewAction<T extends Presenter.PresenterCallback> {

        void apply2(T callback);
    }
}
