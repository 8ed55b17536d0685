package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;
import app.ui.callbacks.ExplorerCallbacks;

import duplicates.CloneSet;
import duplicates.DuplicatesWorker;
import duplicates.HashedFile;
import duplicates2.CloneSetResultConsumer;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i_2;

public final class CloneSetPresenter extends ListPresenter<DuplicatesWorker, CloneSetPresenter.CloneSetView, Object> {
    public static final String TAG = App.logTag("Duplicates", "CloneSet", "Presenter");
    public final ExclusionManager exclusionRepository;
    public String itemIdentifier;
    public CloneSet item;
    public io.reactivex.rxjava3.disposables.b_2 disposable = io.reactivex.rxjava3.internal.disposables.b_2.INSTANCE;

    public interface CloneSetView extends ListPresenter.View {
        void onDeleteTask(DeleteTask deleteTask);

        void onDuplicateSetChanged(CloneSet cloneSet);

        void showLastItemWarning(HashedFile hashedFile);
    }

    public CloneSetPresenter(SDMServiceControl controller, ExclusionManager exclusionRepository2) {
        super(controller, DuplicatesWorker.class);
        exclusionRepository = exclusionRepository2;
    }

    @Override
    public final void onTakeView(CloneSetView view) {
        super.bindView(view);
        // With no view or an existing live subscription the old disposable is disposed; a new one
        // is made only when a view exists and the previous one is already disposed.
        if (this.view == null || !this.disposable.h()) {
            this.disposable.g();
        } else {
            // Worker updates are mapped and handled in the background, then delivered to the
            // consumer on the Android main thread.
            this.disposable = new i_2<>(new h0_2<>(
                    observeWorker()
                            .l(new RxDispatcher(27))
                            .q(io.reactivex.rxjava3.schedulers.a_2.c),
                    new CallbackAdapter(10, this)),
                    new CloneSetResultConsumer(this, 0),
                    io.reactivex.rxjava3.internal.functions.a_2.d,
                    io.reactivex.rxjava3.internal.functions.a_2.c
            ).n(io.reactivex.rxjava3.android.schedulers.b_2.a())
                    .o(new CloneSetResultConsumer(this, 1),
                    new ExplorerCallbacks(10),
                    io.reactivex.rxjava3.internal.functions.a_2.c
            );
        }
    }
}
