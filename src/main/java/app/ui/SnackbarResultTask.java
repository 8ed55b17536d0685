/*
 * Posted UI action that turns a finished TaskResult into a snackbar on the owner fragment's view.
 * Errors show a long message, successes show a short description, and any other status shows
 * nothing.
 */
package app.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.WorkerPresenter;
import eu.lorvebex.sdn.ui.UIPostHelper;
import app.worker.TaskResult;

public final class SnackbarResultTask implements UIPostHelper.PostAction {
    public final WorkerPresenter owner;
    public final TaskResult result;

    public SnackbarResultTask(WorkerPresenter owner, TaskResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        Fragment fragment = owner.fragment;
        // The view is dereferenced up front, so run throws NullPointerException when the fragment
        // has no view, before any snackbar is built.
        fragment.getView().getClass();

        Snackbar snackbar = null;
        if (result.status == TaskResult.ResultStatus.ERROR) {
            if (result.exception == null) {
                snackbar = Snackbar.make(fragment.getView(),
                        fragment.getString(R.string.error), Snackbar.LENGTH_LONG);
            } else {
                // The exception's message is preferred; when it is null, toString is used instead,
                // and that text includes the class name.
                snackbar = result.exception.getMessage() != null
                        ? Snackbar.make(fragment.getView(),
                        result.exception.getMessage(), Snackbar.LENGTH_LONG)
                        : Snackbar.make(fragment.getView(),
                        result.exception.toString(), Snackbar.LENGTH_LONG);
            }

        } else if (result.status == TaskResult.ResultStatus.SUCCESS) {
            String success = result.describe(fragment.getContext());
            // A success with a null or empty description shows no snackbar.
            if (!TextUtils.isEmpty(success)) {
                snackbar = Snackbar.make(fragment.getView(), success, Snackbar.LENGTH_SHORT);
            }
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }
}
