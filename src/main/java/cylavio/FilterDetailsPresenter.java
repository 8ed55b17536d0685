/*
 * Presenter for a filter details view that keeps one RxJava subscription to its GarbeNexWorker
 * while a view is attached. Results are observed on the io scheduler, mapped, stored as the
 * current filter by a type 0 FilterConsumer, mapped again, and delivered on the main thread to the
 * view by a type 1 FilterConsumer. It also holds the exclusion manager and the itemIdentifier that
 * the details fragment sets and uses.
 */
package cylavio;

import app.rx.callbacks.CallbackAdapter;
import app.shortcut.WidgetRxHandler;

import billing.ListMapper;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import core.task.StorageFile;

import java.util.List;

import garbenex.GarbeNexWorker;

public final class FilterDetailsPresenter extends ListPresenter<GarbeNexWorker, FilterDetailsPresenter.FilterDetailsView, FilterDetailsComponent> {

    public interface FilterDetailsView extends ListPresenter.ListPresenterView {
        void showDelete(GarbeNexTask task);

        void showFilterDetails(Filter filter, List<StorageFile> items);
    }

    public static final String TAG = App.logTag("GarbeNex", "FilterDetails", "Presenter");

    public Filter filter;
    public String itemIdentifier;
    /**
     * EmptyDisposable.INSTANCE reports itself as disposed, so the first attach with a view
     * subscribes, while a live subscription prevents a second one.
     */
    public Disposable subscription = EmptyDisposable.INSTANCE;
    public final ExclusionManager exclusionRepository;

    public FilterDetailsPresenter(SDMServiceControl serviceControl, ExclusionManager exclusionRepo) {
        super(serviceControl, GarbeNexWorker.class);
        exclusionRepository = exclusionRepo;
    }

    @Override
    public final void attachView(FilterDetailsView callback) {
        super.attachView(callback);
        // A new subscription starts only when a view is attached and subscription.h() is true.
        // Without a view the current one is disposed.
        if (this.view != null && this.subscription.isDisposed()) {
            Observable workerSource = observeWorker().flatMap(new ListMapper(23)).subscribeOn(Schedulers.io());
            CallbackAdapter workerMapper = new CallbackAdapter(24, this);
            Observable mapped = workerSource.map(workerMapper);
            FilterConsumer filterConsumer = new FilterConsumer(this, 0);
            Action onComplete = Functions.EMPTY_ACTION;
            // This side effect runs on the background thread before the main-thread hop, so filter
            // is already updated when the view receives the item.
            Observable withFilter = mapped.doOnNext(filterConsumer);
            ListMapper detailsMapper = new ListMapper(24);
            // Delivery switches to the main thread because the consumer calls into the view;
            // errors go to the WidgetRxHandler and completion does nothing.
            this.subscription = withFilter.map(detailsMapper).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FilterConsumer(this, 1), new WidgetRxHandler(25), onComplete);
        } else if (this.view == null) {
            this.subscription.dispose();
        }
    }
}
