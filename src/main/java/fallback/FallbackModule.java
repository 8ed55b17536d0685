package fallback;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.rx.callbacks.Shell;
import app.shell4.ShellPath;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import apps.AppObject;

import estate.Estate;
import estate.EstateEntry;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ProcInfoSource;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.ResetTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.UninstallTask;

import java.util.ArrayList;

import logging.Logger2;

/**
 * The module every task type without its own module falls to: uninstalling and resetting apps.
 * With root the package manager does it; without root the system's uninstall dialog or the app's
 * settings page are opened for the user, and the app counts as skipped.
 */
public final class FallbackModule extends Worker {
    public static final String TAG = App.logTag("AppControl", "Worker", "Uninstaller");

    public FallbackModule(AppScanResult worker) {
        super(worker);
    }

    @Override
    public boolean canHandle(WorkerTask task) {
        return task instanceof UninstallTask || task instanceof ResetTask;
    }

    @Override
    public TaskResult execute(WorkerTask task) {
        // Every other task is taken as a ResetTask. canHandle admits only these two types, and
        // anything else would fail the cast.
        if (task instanceof UninstallTask) return uninstall((UninstallTask) task);
        return reset((ResetTask) task);
    }

    public UninstallTask.Result uninstall(UninstallTask task) {
        UninstallTask.Result result = new UninstallTask.Result(task);
        setProgressText(R.string.button_delete);
        setProgressRange(0, task.targets.size());
        boolean rooted = getRootContext().isRooted();
        for (AppObject app : task.targets) {
            // Cancelling stops before the next app; apps already handled keep their result.
            if (isCanceled()) break;
            setProgressDetail(app.getLabel());
            if (rooted) {
                // ShellPath.quote keeps the package name a single shell argument.
                if (run("pm uninstall " + ShellPath.quote(app.packageName))) {
                    // Leftover files are deleted only after pm uninstall has succeeded.
                    deleteEstate(app, task.keepKeepers);
                    result.addSuccess(app);
                } else {
                    result.addFailure(app);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", app.packageName, null));
                // NEW_TASK is needed because the context starting the activity need not be an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // Without root the user only gets the system dialog. Whether they uninstall is
                // unknown, so the app counts as skipped.
                result.skipped.add(app);
            }
            incrementProgress();
        }
        // Uninstalled apps leave the list; the worker publishes it after this module.
        scanResult.getAppRepo().reset();
        // Only the apps that pm uninstalled leave the scan result; skipped and failed ones stay.
        scanResult.removeApps(result.successes);
        return result;
    }

    public ResetTask.Result reset(ResetTask task) {
        ResetTask.Result result = new ResetTask.Result(task);
        setProgressText(R.string.button_reset);
        setProgressRange(0, task.targets.size());
        boolean rooted = getRootContext().isRooted();
        // The process info source is added once before the loop, and each refresh below runs it
        // for one app.
        ModuleRunner refresh = getModuleRunner();
        refresh.addModule(new ProcInfoSource(scanResult));
        for (AppObject app : task.targets) {
            if (isCanceled()) break;
            setProgressDetail(app.getLabel());
            if (rooted) {
                if (run("pm clear " + ShellPath.quote(app.packageName))) result.addSuccess(app);
                else result.addFailure(app);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                result.skipped.add(app);
            }
            // Clearing the data also stops the app; its state is read again.
            refresh.run(app);
            incrementProgress();
        }
        return result;
    }

    /** Runs a package manager command as root; it worked when pm reports "Success". */
    public boolean run(String command) {
        Shell.Result output = Shell.run(command).execute(getShellSource().getRootShell());
        Logger2.tag(TAG).debug("%s: %s", command, output);
        // Both the exit code and the output must agree; for example, exit 0 with "Failure" printed
        // counts as failed.
        return output.exitCode == 0 && output.output.contains("Success");
    }

    /**
     * Deletes what is left of the app's files, as far as its estate is known; files that are
     * marked as keepers stay when keepKeepers is set.
     */
    public void deleteEstate(AppObject app, boolean keepKeepers) {
        Estate estate = app.getInfo(Estate.class);
        if (estate == null) return;
        ArrayList<String> paths = new ArrayList<>();
        for (EstateEntry entry : estate.entries) {
            if (keepKeepers && entry.keeper) continue;
            // Only paths that still exist go into the command, each quoted on its own.
            if (entry.location.file.getJavaFile().exists()) paths.add(ShellPath.quote(entry.location.file.getPath()));
        }
        // rm prints nothing, so "echo Success" gives run() its marker; with && it only prints when
        // rm succeeded. With nothing left to delete, no command runs.
        if (!paths.isEmpty()) run("rm -rf " + String.join(" ", paths) + " && echo Success");
    }
}
