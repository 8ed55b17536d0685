/*
 * Dialog click handler for the biggest-files screen. Its action code picks the outcome: 0 opens
 * the payload item in the explorer, 1 wraps the payload item in a delete task and shows a
 * confirmation dialog, and any other code runs the payload as a ready FileDeleteTask. Action 1
 * chains to the default branch by giving the dialog a new listener with code 2 and the new task,
 * so deletion runs only after confirming.
 */
package app.ui.actions;

import android.content.DialogInterface;

import app.dialog.TaskConfirmDialog;

import app.ui.ToolType;

import biggest.FileItem;

import eu.lorvebex.sdn.biggest.core.modules.delete.FileDeleteTask;
import eu.lorvebex.sdn.biggest.ui.BiggestFragment;
import eu.lorvebex.sdn.explorer.core.CDTask;

import java.util.Collections;

import logging.Logger2;

public final class BiggestActionClickListener implements DialogInterface.OnClickListener {
    /**
     * The payload type must match: a FileItem for 0 and 1, a FileDeleteTask for any other code.
     */
    public final int action;
    public final BiggestFragment biggestFragment;
    public final Object payload;

    public BiggestActionClickListener(final BiggestFragment biggestFragment, final Object payload, final int action) {
        this.action = action;
        this.biggestFragment = biggestFragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int n) {
        final int action = this.action;
        final BiggestFragment biggestFragment = this.biggestFragment;
        final Object payload = this.payload;
        switch (action) {
            default: {
                final FileDeleteTask fileDeleteTask = (FileDeleteTask)payload;
                biggestFragment.presenter.runTask(fileDeleteTask);
                break;
            }
            case 1: {
                final FileDeleteTask deleteTask = new FileDeleteTask(Collections.singleton((FileItem)payload));
                final TaskConfirmDialog builder = new TaskConfirmDialog(biggestFragment.requireContext());
                builder.setDefaults();
                builder.setTask(deleteTask);
                // Code 2 has no case, so a click on this button reaches the default branch and
                // runs deleteTask.
                builder.setPositiveListener(new BiggestActionClickListener(biggestFragment, deleteTask, 2));
                builder.show();
                break;
            }
            case 0: {
                final FileItem fileItem = (FileItem)payload;
                final String tag = BiggestFragment.TAG;
                biggestFragment.getClass();
                CDTask task;
                // A directory opens as the location itself; a file opens its parent with the file
                // passed as a second argument, so /a/b.txt gives CDTask(/a, /a/b.txt).
                if (fileItem.file.isDirectory()) {
                    task = new CDTask(fileItem.file);
                }
                else {
                    task = new CDTask(fileItem.file.getParentFile(), fileItem.file);
                }
                Logger2.tag(tag).debug("Opening in explorer: %s", task);
                // The task goes through the fragment's presenter, and then the main activity
                // switches to the explorer tool.
                biggestFragment.presenter.runTask(task);
                biggestFragment.getMainActivity().navigateTo(ToolType.EXPLORER, null);
                break;
            }
        }
    }
}
