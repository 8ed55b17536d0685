/*
 * Links a screen's presenter to one worker held in the service's task registry. The worker is
 * reached through the service subject of the service control. Attaching a view subscribes to the
 * worker's status and result streams, delivered on the main thread, and detaching disposes both.
 * Tasks are handed to the registry once the service is available.
 */
package eu.lorvebex.sdn.ui.mvp;

import ui.mvp.PresenterComponent;

import app.mvp.Presenter;
import app.worker.TaskResult;
import app.worker.WorkerStatus;
import app.worker.WorkerTask;
import app.worker.DataWorker;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.mvp.BasePresenter;

public abstract class WorkerPresenter<WorkerT extends DataWorker<?, ?, ?>,
		ViewT extends WorkerPresenter.PresenterView, ComponentT extends PresenterComponent<?, ?>>
		extends BasePresenter<ViewT, ComponentT> {
	public static final int ID = 0;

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
		// EmptyDisposable reports itself as disposed, so the first attach with a view always
		// subscribes.
		this.stateDisposable = this.adapterDisposable = EmptyDisposable.INSTANCE;
		this.attached = true;
	}

	/**
	 * Attach this presenters to the user interface.
	 *
	 * @param presenterCallback The view this presenter controls
	 */
	public void attachView(@Nullable ViewT presenterCallback) {
		super.attachView(presenterCallback);

		Action onComplete = Functions.EMPTY_ACTION;
		Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
		// The subscription is only created if none is live, so attaching the same view twice does
		// not subscribe twice. Errors go to RxJava's global error handler.
		if (presenterCallback != null && this.stateDisposable.isDisposed()) {
			this.stateDisposable = this.observeWorker()
					.flatMap(worker -> worker.stateSubject)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(status -> { if (view != null) view.onWorkerStatus(status); }, onError, onComplete);
		} else if (presenterCallback == null) {
			this.stateDisposable.dispose();
		}

		if (presenterCallback != null && this.adapterDisposable.isDisposed()) {
			Observable<TaskResult<?>> observed = this.observeWorker()
					.flatMap(worker -> (Observable<TaskResult<?>>) (Observable) worker.resultSubject)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
			// Results that arrive after the view is gone are dropped before they reach the adapter
			// field or the view.
			Observable<TaskResult<?>> subscribed = observed.filter(result -> view != null);
			// The latest delivered result is kept in adapter.
			this.adapterDisposable = subscribed.doOnNext(result -> this.adapter = result)
					.subscribe(result -> view.onAdapterReady(result),
							onError,
							onComplete);
		} else if (presenterCallback == null) {
			this.adapterDisposable.dispose();
		}
	}

	/**
	 * The worker this presenter follows, for callers that need it at once.
	 */
	public final WorkerBinding<WorkerT> getWorkerBinding() {
		// getWorker blocks the calling thread until the worker is obtained, and each call looks it
		// up again.
		return () -> observeWorker().blockingFirst();
	}

	public interface WorkerBinding<WorkerT> {
		WorkerT getWorker();
	}

	/**
	 * Takes only the first service binder and asks its task registry for the worker of
	 * workerClass. firstOrError fails with NoSuchElementException if the subject completes without
	 * emitting a binder.
	 */
	public final Observable<WorkerT> observeWorker() {
		return this.serviceControl.getServiceSubject()
				.observeOn(Schedulers.io())
				.firstOrError().map(binder -> (WorkerT) binder.service.taskRegistry.obtainWorker((Class) workerClass))
				.toObservable();
	}

	public void runTask(@NotNull WorkerTask task) {
		// Recorded as this presenter's current task before it is submitted; submit below skips
		// this step.
		this.task = task;
		this.serviceControl.getServiceSubject().take(1).map(binder -> binder.service.taskRegistry)
				.subscribe(registry -> registry.submit(task),
						Functions.ON_ERROR_MISSING,
						Functions.EMPTY_ACTION);
	}

	/**
	 * Hands a task of any tool to the service, without making it this presenter's task.
	 */
	public void submit(@NotNull WorkerTask task) {
		this.serviceControl.getServiceSubject().take(1).map(binder -> binder.service.taskRegistry)
				.subscribe(registry -> registry.submit(task),
						Functions.ON_ERROR_MISSING,
						Functions.EMPTY_ACTION);
	}

	/**
	 * View of a presenter that keeps track of a worker.
	 */
	public interface PresenterView extends Presenter.PresenterCallback {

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
