/*
 * Runs the stored delete task through the host fragment's presenter when the dialog is clicked.
 * The pressed button is ignored, so whichever button this listener is set on triggers the
 * deletion.
 */
package dialogs;

import android.content.DialogInterface;

import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenFragment;

public final class CorpseDeleteClickListener implements DialogInterface.OnClickListener {
    public final QuabeFenFragment dialogHost;
    public final QuabeFenTask corpseTask;

    public CorpseDeleteClickListener(QuabeFenFragment dialogHost, DeleteTask corpseTask) {
        this.dialogHost = dialogHost;
        this.corpseTask = corpseTask;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialogHost.presenter.runTask(this.corpseTask);
    }

}
