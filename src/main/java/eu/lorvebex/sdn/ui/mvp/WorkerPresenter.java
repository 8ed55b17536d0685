package eu.lorvebex.sdn.ui.mvp;

import ui.mvp.PresenterComponent;

import contract.ViewContract;
import app.debug.RxMapper;
import app.rx.callbacks.CallbackAdapter;
import app.worker.TaskResult;
import app.worker.WorkerStatus;
import app.worker.WorkerTask;
import app.worker.DataWorker;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;
import io.reactivex.rxjava3.internal.operators.observable.w0_2;
import io.reactivex.rxjava3.internal.operators.single.l_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import presenter.BasePresenter;
import presenter.OneClickPresenter;

/**
 * Presenter that subscribes to the bound worker's state and results while a view is attached.
 */
public abstract class WorkerPresenter<WorkerT extends DataWorker<?, ?, ?>,
		ViewT extends WorkerPresenter.PresenterView, ComponentT extends PresenterComponent<?, ?>>
		extends BasePresenter<ViewT, ComponentT> {

	public final SDMServiceControl serviceControl;

	public Disposable stateDisposable;
	public Disposable adapterDisposable;
	public final Class<WorkerT> workerClass;

	public WorkerTask task;
	public TaskResult<?> adapter;
	public boolean attached;

	public WorkerPresenter(@NotNull SDMServiceControl serviceControl, @NotNull Class<WorkerT> workerClass) {
		super();
		this.serviceControl = serviceControl;
		this.workerClass = workerClass;
		this.stateDisposable = this.adapterDisposable = EmptyDisposable.INSTANCE;
		this.attached = true;
	}

	/**
	 * Attach this presenters to the user interface.
	 *
	 * @param presenterCallback The view this presenter controls
	 */
	public void attachView(@Nullable ViewT presenterCallback) {
		super.bindView(presenterCallback);

		Functions.c_2 onComplete = Functions.c;
		Functions.k_2 onError = Functions.e;
		// Subscriptions are created only when a view is given and none is active. Passing null
		// disposes both.
		if (presenterCallback != null && this.stateDisposable.isDisposed()) {
			// Worker work runs off the main thread and is delivered on the main thread, so the
			// view is updated on the UI thread.
			this.stateDisposable = this.observeWorker()
					.l(new RxMapper(6))
					.q(Schedulers.c)
					.n(AndroidSchedulers.mainThread())
					.o((new OneClickPresenter(this, 0)), onError, onComplete);
		} else {
			this.stateDisposable.dispose();
		}

		if (presenterCallback != null && this.adapterDisposable.isDisposed()) {
			i0_2 observed = this.observeWorker()
					.l(new RxMapper(7))
					.q(Schedulers.c)
					.n(AndroidSchedulers.mainThread());
			p_2 subscribed = new p_2<>(observed, new OneClickPresenter(this, 1));
			this.adapterDisposable = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(subscribed,
					new OneClickPresenter(this, 2), Functions.d, onComplete)
					.o(new OneClickPresenter(this, 3),
							onError,
							onComplete);
		} else {
			this.adapterDisposable.dispose();
		}
	}

	public final Observable<WorkerT> observeWorker() {
		return new l_2<>(this.serviceControl.binder()
				.n(Schedulers.c)
				.k(), new CallbackAdapter(28, this))
				.l();
	}

	/**
	 * The task is remembered before being submitted to the worker obtained from the service
	 * binder.
	 */
	public void runTask(@NotNull WorkerTask task) {
		this.task = task;
		new h0_2<>(new w0_2<>(this.serviceControl.binder()), new RxMapper(8))
				.o(new CallbackAdapter(25, task),
						Functions.e,
						Functions.c);
	}

	/**
	 * View of a presenter that keeps track of a worker.
	 */
	public interface PresenterView extends ViewContract.PresenterCallback {

		/**
		 * State changes of the executed worker
		 */
		void onWorkerStatus(@NotNull WorkerStatus status);

		/**
		 * Result of the executed task
		 */
		void onAdapterReady(@NotNull TaskResult<?> result);

	}
}
