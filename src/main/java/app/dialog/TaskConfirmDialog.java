package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.worker.WorkerTask;
import eu.lorvebex.sdn.R;

/**
 * Asks before a task runs: the task's title as the question, a cancel button, and a confirm
 * button whose listener starts the task.
 */
public class TaskConfirmDialog {
    public final Context context;
    public final AlertDialog.Builder builder;
    public String message;

    public TaskConfirmDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    /**
     * The question title and the cancel button.
     */
    public TaskConfirmDialog setDefaults() {
        builder.setTitle(R.string.are_you_sure);
        builder.setNegativeButton(R.string.button_cancel, null);
        return this;
    }

    public TaskConfirmDialog setTask(WorkerTask task) {
        // The title is kept in message as well, so it can still be read after the builder is
        // filled.
        message = task.getTitle(context);
        builder.setMessage(message);
        return this;
    }

    /**
     * A confirm button labelled delete.
     */
    public TaskConfirmDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        // Any other label goes through setPositiveButton; both set the same confirm button.
        return setPositiveButton(R.string.button_delete, listener);
    }

    public TaskConfirmDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    /**
     * Each call builds and shows a new dialog. Call setDefaults and setTask first, or it lacks its
     * question and cancel button.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
