/*
 * Handles the two buttons of a share result dialog, chosen by action. Action 0 opens a text dialog
 * that holds the result text and a share button. Any other action runs an ExecuteTaskRunnable for
 * the fragment and the result on a new thread. The index of the pressed button is not read.
 */
package app.appcontrol;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.modules.share.ShareTask;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;

import app.core.AlertBuilder;

import app.runner.ExecuteTaskRunnable;

import checks.Preconditions;

public final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AppControlFragment fragment;
    public final ShareTask.Result result;

    public ShareDialogClickListener(AppControlFragment fragment, ShareTask.Result result, int action) {
        this.action = action;
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2;
        int i3 = this.action;
        ShareTask.Result result = this.result;
        Fragment fragment = this.fragment;
        switch (i3) {
            case 0:
                i2 = AppControlFragment.DEFAULT_FLAG;
                Preconditions.checkNotNullParameter("this$0", fragment);
                Preconditions.checkNotNullParameter("$result", result);
                // getContext() returns null once the fragment is detached, so this path relies on
                // the fragment still being attached when the button is pressed.
                AlertBuilder.TextDialog dialog = new AlertBuilder(fragment.getContext()).textDialog();
                dialog.text = result.text;
                dialog.showButton = true;
                dialog.buttonText = dialog.context.getString(R.string.button_share);
                dialog.show();
                return;
            default:
                i2 = AppControlFragment.DEFAULT_FLAG;
                Preconditions.checkNotNullParameter("this$0", fragment);
                Preconditions.checkNotNullParameter("$result", result);
                // The runnable runs on its own thread, not on the main thread that delivers the
                // click.
                new Thread(new ExecuteTaskRunnable(2, fragment, result)).start();
                return;
        }
    }
}
