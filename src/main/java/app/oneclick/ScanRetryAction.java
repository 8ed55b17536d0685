/*
 * Zero-argument function that hands its stored task list to the presenter's addTasks; run does the
 * same through invoke, dropping the Unit result.
 */
package app.oneclick;

import java.util.ArrayList;

import app.worker.WorkerTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScanRetryAction extends Lambda implements Function0 {
    public final OneClickPresenter viewModel;
    public final ArrayList<WorkerTask> items;

    public ScanRetryAction(OneClickPresenter viewModel, ArrayList<WorkerTask> items) {
        super(0);
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // The same list object is passed on every call, so calling it twice hands over the same
        // tasks twice.
        viewModel.addTasks(items);
        return Unit.INSTANCE;
    }

    /**
     * Runs the action at once.
     */
    public final void run() {
        invoke();
    }
}
