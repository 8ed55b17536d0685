/*
 * Dialog button listener that hands the task it was built with to the fragment's presenter to run
 * when clicked; the clicked button index is ignored.
 */
package cylavio;

import android.content.DialogInterface;

import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GarbeNexDetailsFragment fragment;
    public final GarbeNexTask task;

    public DeleteConfirmListener(GarbeNexDetailsFragment dF, GarbeNexTask task) {
        fragment = dF;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.presenter.runTask(task);
    }
}
