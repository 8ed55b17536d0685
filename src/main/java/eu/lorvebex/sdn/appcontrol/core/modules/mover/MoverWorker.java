package eu.lorvebex.sdn.appcontrol.core.modules.mover;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.apps.AppsRequest;
import app.apps.PackageModel;
import app.rx.callbacks.Shell;
import app.shell4.ShellPath;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import appcontrol.AppScanResult;
import appcontrol.Worker;

import apps.AppObject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import logging.Logger2;

/**
 * Moves apps between internal and adopted external storage. With root the package manager moves
 * them; without root the system's app settings are opened, where the user can move the app.
 */
public final class MoverWorker extends Worker {
    public static final String TAG = App.logTag("AppControl", "Worker", "MoverModule");
    /** The first adopted storage volume, as "sm list-volumes private" lists it. */
    public static final String EXTERNAL_VOLUME = "\"$(sm list-volumes private | while read id state uuid; do [ \"$uuid\" != null ] && echo $uuid; done | head -n 1)\"";

    public MoverWorker(AppScanResult worker) {
        super(worker);
    }

    @Override
    public boolean canHandle(WorkerTask task) {
        return task instanceof MoveTask;
    }

    @Override
    public TaskResult execute(WorkerTask workerTask) {
        MoveTask task = (MoveTask) workerTask;
        MoveTask.Result result = new MoveTask.Result(task);
        setProgressText(task.target == MoverInfo.Location.EXTERNAL ? R.string.move_to_external_storage : R.string.move_to_internal_storage);
        // One progress step per target, whether it is moved, skipped or canceled.
        setProgressRange(0, task.targets.size());
        // Root is read once, so every app in one run takes the same path.
        boolean rooted = getRootContext().isRooted();
        for (AppObject app : task.targets) {
            // Cancel stops before the next app. Apps already moved stay moved, and all targets are
            // still re-read below.
            if (isCanceled()) break;
            setProgressDetail(app.getLabel());
            MoverInfo info = app.getInfo(MoverInfo.class);
            // A missing info, an immovable app or one already at the target counts as skipped, not
            // failed.
            if (info == null || !info.canMove || info.location == task.target) {
                result.skipped.add(app);
            } else if (rooted) {
                // The volume is left unquoted so the root shell expands the substitution; only the
                // package name goes through ShellPath.quote.
                String volume = task.target == MoverInfo.Location.EXTERNAL ? EXTERNAL_VOLUME : "internal";
                Shell.Result output = Shell.run("pm move-package " + ShellPath.quote(app.packageName) + " " + volume).execute(getShellSource().getRootShell());
                Logger2.tag(TAG).debug("Move %s: %s", app, output);
                // Only exit code 0 is a success; the output is logged either way.
                if (output.exitCode == 0) result.addSuccess(app);
                else result.addFailure(app);
            } else {
                // The system lets the user move the app from its settings page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null));
                // NEW_TASK lets the settings page start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // Counted as skipped: any move happens in the settings page, outside this task.
                result.skipped.add(app);
            }
            incrementProgress();
        }
        // The apps' locations are read again, so their cards show where they are now.
        scanResult.getAppRepo().reset();
        for (AppObject app : task.targets) {
            // A package that no longer resolves keeps its old MoverInfo.
            PackageModel pkg = scanResult.getAppRepo().getPackages(AppsRequest.AGE_ONE).get(app.packageName);
            if (pkg != null) app.putInfo(new MoverInfo(pkg));
        }
        return result;
    }
}
