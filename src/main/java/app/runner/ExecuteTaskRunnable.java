package app.runner;

import eu.lorvebex.sdn.appcontrol.core.modules.share.SaveTask;
import eu.lorvebex.sdn.appcontrol.core.modules.share.ShareTask;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Submits a follow-up task from a dialog, off the main thread. Kind 2 saves the app list text that
 * a share produced into a dated file.
 */
public final class ExecuteTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ExecuteTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Only kind 2 is handled; any other kind throws before target or payload is cast.
        if (kind != 2) throw new IllegalArgumentException("Unknown kind: " + kind);
        AppControlFragment fragment = (AppControlFragment) target;
        ShareTask.Result result = (ShareTask.Result) payload;
        // Locale.US keeps the digits ASCII. The pattern has no colons or slashes, so it fits in a
        // file name.
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        // The file name carries the date and time, so saves made in different seconds get
        // different names.
        fragment.getPresenter().runTask(new SaveTask("AppControl_" + date + ".txt", result.text));
    }
}
