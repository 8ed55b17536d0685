/*
 * Hands its stored task list to the presenter's addTasks and then sets the presenter's boxState
 * from the auto-proceed setting; run does the same through invoke.
 */
package app.oneclick;

import java.util.ArrayList;

import app.worker.WorkerTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScanWithStateAction extends Lambda implements Function0 {
    public final OneClickPresenter viewModel;
    public final ArrayList<WorkerTask> items;

    public ScanWithStateAction(OneClickPresenter viewModel, ArrayList<WorkerTask> items) {
        super(0);
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        OneClickPresenter viewModel = this.viewModel;
        ArrayList<WorkerTask> items = this.items;
        // Tasks are added before boxState changes, so anything addTasks reads still sees the old
        // state.
        viewModel.addTasks(items);
        // Auto-proceed on sets boxState to 4, off sets 3, replacing whatever value was there
        // before.
        if (viewModel.settings.isAutoProceedEnabled()) {
            viewModel.boxState = 4;
        } else {
            viewModel.boxState = 3;
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the action at once.
     */
    public final void run() {
        invoke();
    }
}
