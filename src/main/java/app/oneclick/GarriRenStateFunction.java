/*
 * Turns a presenter result carrying a worker status and the GarriRenWorker into the one-click
 * operation the box should offer for that tool. With the tool's preference on, a running worker
 * that is not cancelled yields CANCEL, a running cancelled one NONE, and an idle worker ACTION or
 * SCAN depending on whether garriRenSize is positive. The chosen operation is recorded in the
 * presenter's workerResults map under the worker class and handed to the view's showDeleteAction,
 * and publishState then runs in every case.
 */
package app.oneclick;

import android.util.Pair;

import app.cleaner.GarriRenWorker;
import app.worker.Worker;
import app.worker.WorkerStatus;
import kotlin.Unit;
import eu.lorvebex.sdn.oneclick.OneClickBoxView;
import ui.mvp.BasePresenter;
import kotlin.jvm.functions.Function1;
import checks.Preconditions;
import kotlin.jvm.internal.Lambda;

public final class GarriRenStateFunction extends Lambda implements Function1 {
    public final OneClickPresenter viewModel;

    public GarriRenStateFunction(OneClickPresenter viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        BasePresenter.Result it = (BasePresenter.Result) p1;
        Preconditions.checkNotNullParameter("it", it);

        // it.data must be a Pair of status and worker; any other payload type fails this cast with
        // a ClassCastException.
        Pair<WorkerStatus, GarriRenWorker> pair = (Pair<WorkerStatus, GarriRenWorker>) it.data;
        WorkerStatus workerStatus = (WorkerStatus) pair.first;
        Worker worker = (GarriRenWorker) pair.second;
        OneClickPresenter viewModel = this.viewModel;

        // Defaults to true, so the tool counts as enabled until the preference is stored as false.
        if (viewModel.settings.preferences.getBoolean("oneclick.tool.garriren", true)) {
            OneClickBoxView.OneClickOperation op = OneClickBoxView.OneClickOperation.NONE;
            if (worker.isWorking()) {
                if (!worker.isCanceled()) {
                    op = OneClickBoxView.OneClickOperation.CANCEL;
                }
            } else {
                // Size is read only while the worker is idle; for example, a size of 0 gives SCAN
                // and a size of 7 gives ACTION.
                long size = viewModel.garriRenSize();
                if (size > 0L) {
                    OneClickBoxView.OneClickOperation op2 = OneClickBoxView.OneClickOperation.ACTION;
                    op = op2;
                } else {
                    OneClickBoxView.OneClickOperation op2 = OneClickBoxView.OneClickOperation.SCAN;
                    op = op2;
                }
                // Something to act on moves the box from state 1 to state 2
                if (op == OneClickBoxView.OneClickOperation.ACTION) {
                    if (size > 0L) {
                        // Only boxState 1 changes here; any other value is left as it was.
                        if (viewModel.boxState == 1) {
                            viewModel.boxState = 2;
                        }
                    }
                }
            }
            // Only the enabled branch writes the map, so when the tool is disabled an earlier
            // entry for this class stays in place.
            viewModel.workerResults.put(GarriRenWorker.class, op);
            ((OneClickPresenter.OneClickView) it.view).showDeleteAction(workerStatus, op);
        } else {
            ((OneClickPresenter.OneClickView) it.view).showDeleteAction(null, OneClickBoxView.OneClickOperation.NONE);
        }

        // Called after the map and boxState updates, so whatever publishState reads already
        // reflects this result.
        OneClickPresenter.publishState(viewModel);
        return Unit.INSTANCE;
    }
}
