/*
 * Dialog click listener that hands its stored delete task to the fragment's presenter to run.
 */
package garbenex.listeners;

import android.content.DialogInterface;

import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexFragment;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GarbeNexFragment fragment;
    public final GarbeNexTask task;

    public DeleteConfirmListener(GarbeNexFragment garbeNexFragment, DeleteTask deleteTask) {
        this.fragment = garbeNexFragment;
        this.task = deleteTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is not checked, so any button using this listener starts the task; the
        // presenter is read from the fragment at click time.
        this.fragment.presenter.runTask(this.task);
    }
}
