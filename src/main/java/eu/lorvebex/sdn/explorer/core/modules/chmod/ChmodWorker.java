/*
 * Runs a ChmodTask through the shell, one object at a time. For each object it queues a chmod
 * applet command, and adds remount commands when the object's mountpoint is read-only. It then
 * runs the queue in the resource manager's session and files the object as successful or failed by
 * exit code. After the loop, the parent of the first item is refreshed. Cancellation returns early
 * without that refresh, and an IOException ends the loop and stores the error on the result,
 * keeping the items already filed.
 */
package eu.lorvebex.sdn.explorer.core.modules.chmod;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.ChmodApplet;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import app.rx.callbacks.Shell;
import app.pelraren.PelraRen;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.task.ExclusionFilter;

import explorer.ExplorerObject;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import app.shell4.ShellPath;

import checks.Preconditions;

public final class ChmodWorker extends ExplorerTool {
    public ChmodWorker(ExplorerWorker worker) {
        super(worker);
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        // Lets the explorer worker pick this tool only for ChmodTask instances.
        return ((ExplorerTask)task) instanceof ChmodTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        ChmodTask chmodTask = ((ChmodTask) ((ExplorerTask)task));
        worker.updateProgressPrimary(R.string.progress_changing_permissions);
        ChmodTask.Result result = new ChmodTask.Result(chmodTask);
        // Zero-pads the mode to three digits, so 44 becomes "044" and 755 stays "755".
        String chmod = String.format(Locale.US, "%03d", chmodTask.mode);
        List<ExplorerObject> targets = chmodTask.items;
        // Progress runs from 0 up to the number of targets.
        setProgress(0, targets.size());
        PelraRen box = ((ExplorerWorker) worker).getBoxSource();
        Preconditions.checkExpression("worker.boxSource", box);
        try {
            for (ExplorerObject explorerObject : targets) {
                // The loop ends early when the worker is canceled and returns the partial result
                // without refreshing the directory.
                if (isCanceled()) {
                    return  result;
                } else {
                    setMessage(explorerObject.getName());
                    // Each object gets a fresh action list, so commands never carry over from one
                    // object to the next.
                    ArrayList queuedActions = new ArrayList<>();

                    boolean useRoot = worker.useRoot();
                    queuedActions.add(box.new AppletBuilder(useRoot).withApplet(ChmodApplet.class, useRoot).chmod(chmod, explorerObject, chmodTask.recursive));

                    StorageManager storageManager;
                    ArrayList<Mountpoint> mountpoints;
                    storageManager = worker.getStorageManager();
                    // The lock covers only reading the mountpoint list reference; the lookup below
                    // uses that list outside the lock.
                    synchronized (storageManager) {
                        mountpoints = storageManager.mountpoints;
                    }
                    String tag = ExclusionFilter.TAG;
                    Mountpoint mountpoint = ExclusionFilter.findMountpoint(mountpoints, explorerObject.getFile());
                    // Options including "ro" mark a read-only mount, so ShellPath remount commands
                    // join the same queue as the chmod and run in one shell call.
                    if (mountpoint != null && mountpoint.options.contains("ro")) {
                        boolean useRoot2 = worker.useRoot();
                        ShellPath.addRemount(box.new AppletBuilder(useRoot2).buildScript(), queuedActions, mountpoint);
                    }
                    Shell.ShellOutput shellOutput = Shell.create(queuedActions).execute(getResourceManager().getSession());
                    reset();

                    // Exit code 0 counts as success; any other code puts the object in
                    // failedItems.
                    if (shellOutput.exitCode == 0) {
                        result.successfulItems.add(explorerObject);
                    } else {
                        result.failedItems.add(explorerObject);
                    }
                }
            }
            ((ExplorerWorker)worker).refreshDirectory(targets.get(0).getParentFile());
        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }
}
