/*
 * Renames a file within its own directory through a root-capable shell. The new path is built from
 * the target's parent and the new name; when rooted, both the old and new paths go through the
 * path redirector. The command list holds a directory test and the mv, plus remount commands when
 * remounting is on and the new path's volume is read-only. onResult rebuilds the new path from the
 * unredirected target.
 */
package app.shell3;

import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MvApplet;
import eu.lorvebex.sdn.tools.storage.PathRedirector;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

import core.task.PathUtils;
import core.task.RenameRequest;
import core.task.StorageFile;
import app.forensics.LocationInfo;
import app.shell4.ShellPath;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import tasks.BaseTask;
import tasks.TaskContext;

public final class ShellRenameTask extends BaseTask<RenameResult> {
    public final StorageFile target;
    public final String newName;
    public final boolean autoRemount;
    public final PelraRen.PelraRenApplets shell;

    public ShellRenameTask(TaskContext taskContext, RenameRequest renameRequest) {
        super(taskContext);

        this.target = renameRequest.target;
        this.newName = renameRequest.newName;
        // As in the copy and move tasks, remounting needs both the request flag and root.
        this.autoRemount = renameRequest.autoRemount && taskContext.rooted;
        shell = context.box.new PelraRenApplets(context.rooted);
    }

    @Override
    public final Shell.ShellResult execute() {
        StorageFile targetFile = this.target;
        // The new path is resolved against the target's parent before any redirection is applied.
        StorageFile newTarget = PathUtils.resolve(targetFile.getParent(), newName);


        if (context.rooted) {
            StorageManager storageManager = context.fileForensics.getStorageManager();
            PathRedirector rdr;
            synchronized (storageManager) {
                rdr = storageManager.redirector;
            }
            if (rdr != null) {
                targetFile = rdr.redirect(targetFile);
                newTarget = rdr.redirect(newTarget);
            }
        }


        ArrayList<String> cmdList = new ArrayList<>();

        // The mv runs only if the directory test on the new path fails.
        String command = shell.testApplet().isDirectory(newTarget)
                + " || " + shell.getApplet(MvApplet.class, shell.root).moveTo(targetFile, newTarget);
        cmdList.add(command);

        if (autoRemount) {
            // The volume is looked up for the redirected new path, not the old one.
            LocationInfo info = context.fileForensics.getLocationInfo(newTarget);
            if (info.isReadOnly()) {
                ShellPath.remountStorage(shell.mountApplet(), cmdList, info.storageVolume);
            }
        }

        return Shell.command(cmdList);
    }

    @Override
    public final void onResult(int exitcode, List<String> out, List<String> err) {
        PathUtils newTarget = null;
        // Only a zero exit code yields a new path; any other code leaves it null in the result.
        if (exitcode == 0) newTarget = PathUtils.resolve(target.getParent(), newName);
        result = new RenameResult(exitcode, newTarget);
    }

    @Override
    public String toString() {
        return "ShellRenameTask(target=" + target + ", newName=" + newName + ", autoRemount=" + autoRemount + ")";
    }
}
