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

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i_2;
import io.reactivex.rxjava3.internal.operators.observable.u0_2;

import core.task.StorageFile;

import java.util.List;

import garbenex.GarbeNexWorker;

/**
 * Loads one filter's details from the worker and pushes them to the view.
 */
public final class FilterDetailsPresenter extends ListPresenter<GarbeNexWorker, FilterDetailsPresenter.FilterDetailsView, Object> {

    public interface FilterDetailsView extends ListPresenter.ListPresenterView {
        void showDelete(GarbeNexTask task);

        void showFilterDetails(Filter filter, List<StorageFile> items);
    }

    public static final String TAG = App.logTag("GarbeNex", "FilterDetails", "Presenter");

    public Filter filter;
    public String itemIdentifier;
    public io.reactivex.rxjava3.disposables.b_2 subscription = io.reactivex.rxjava3.internal.disposables.b_2.INSTANCE;
    public final ExclusionManager exclusionRepository;

    public FilterDetailsPresenter(SDMServiceControl serviceControl, ExclusionManager exclusionRepo) {
        super(serviceControl, GarbeNexWorker.class);
        exclusionRepository = exclusionRepo;
    }

    @Override
    public final void bind(FilterDetailsView callback) {
        super.attachView(callback);
        // A new subscription starts only when a view is attached and subscription.h() is true.
        // Otherwise the current one is stopped through g().
        if (this.view != null && this.subscription.h()) {
            u0_2 workerSource = isRealWorkerAvailable().l(new ListMapper(23)).q(io.reactivex.rxjava3.schedulers.a_2.c);
            CallbackAdapter workerMapper = new CallbackAdapter(24, this);
            h0_2 mapped = new h0_2<>(workerSource, workerMapper);
            // Stores the filter as a side effect before the details mapping runs, so
            // presenter.filter is set when the view gets the items.
            FilterConsumer filterConsumer = new FilterConsumer(this, 0);
            io.reactivex.rxjava3.internal.functions.a_2.d onError = io.reactivex.rxjava3.internal.functions.a_2.d;
            io.reactivex.rxjava3.internal.functions.a_2.c_2 onComplete = io.reactivex.rxjava3.internal.functions.a_2.c;
            i_2 withFilter = new i_2<>(mapped, filterConsumer, onError, onComplete);
            ListMapper detailsMapper = new ListMapper(24);
            // Results are delivered on the scheduler from b_2.a(). Errors go to
            // WidgetRxHandler(25).
            this.subscription = new h0_2<>(withFilter, detailsMapper).n(io.reactivex.rxjava3.android.schedulers.b_2.a())
                    .o(new FilterConsumer(this, 1), new WidgetRxHandler(25), onComplete);
        } else {
            this.subscription.g();
        }
    }
}
