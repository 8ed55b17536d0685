/*
 * Moves files to a target through a root-capable shell, building one command string per source and
 * running the list with Shell.command. Paths are redirected first when rooted and a redirector is
 * set. With automatic remounting on, remount commands are added for the read-only volumes holding
 * the sources and for the target's volume if it is read-only. onResult keeps only the exit code.
 */
package app.shell3;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MvApplet;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.PathRedirector;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import core.task.StorageFile;
import core.task.TransactionRequest;
import app.forensics.LocationInfo;
import app.shell4.ShellPath;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import tasks.BaseTask;
import tasks.TaskContext;

public final class ShellMoveTask extends BaseTask<ShellResult> {
    static {
        App.logTag("ShellMoveTask");
    }

    public final StorageFile target;
    public final Collection<StorageFile> sources;
    public final boolean autoRemount;
    public final PelraRen.PelraRenApplets shell;

    public ShellMoveTask(TaskContext taskContext, TransactionRequest transactionRequest) {
        super(taskContext);

        // An empty source list is refused before any shell applets are created.
        if (transactionRequest.sources.isEmpty()) throw new IllegalArgumentException("Can't move NOTHING!");
        this.target = transactionRequest.target;
        this.sources = transactionRequest.sources;
        this.autoRemount = transactionRequest.autoRemount && taskContext.rooted;

        shell = context.box.new PelraRenApplets(context.rooted);
    }

    @Override
    public final Shell.ShellResult execute() {
        StorageFile targetFile = this.target;

        // Stays null when not rooted, which skips every redirect below.
        PathRedirector rdr = null;
        if (context.rooted) {
            StorageManager storageManager = context.fileForensics.getStorageManager();
            synchronized (storageManager) {
                rdr = storageManager.redirector;
            }
            if (rdr != null) {
                targetFile = rdr.redirect(targetFile);
            }
        }

        // A LinkedHashSet gives each read-only source volume remount commands once, in the order
        // its first source was seen; two sources on one volume add it a single time.
        Set<Mountpoint> mountpointSet = new LinkedHashSet<>();
        ArrayList<String> cmdList = new ArrayList<>();

        // move sources to target
        for (StorageFile sourceFile : sources) {
            if (rdr != null) sourceFile = rdr.redirect(sourceFile);

            // Each mv runs only if the target exists or is a directory, through the shell form (a
            // || b) && mv.
            String command = "(" + shell.testApplet().exists(targetFile)
                    + " || " + shell.testApplet().isDirectory(targetFile)
                    + ") && " + shell.getApplet(MvApplet.class, shell.root).moveTo(sourceFile, targetFile);
            cmdList.add(command);

            if (autoRemount) {
                LocationInfo info = context.fileForensics.getLocationInfo(sourceFile);
                if (info.isReadOnly()) mountpointSet.add(info.storageVolume);
            }
        }

        for (Mountpoint mountpoint : mountpointSet) {
            ShellPath.remountStorage(shell.mountApplet(), cmdList, mountpoint);
        }

        // The target's volume is looked up after redirection, separately from the source volume
        // set.
        if (autoRemount) {
            LocationInfo info = context.fileForensics.getLocationInfo(targetFile);
            if (info.isReadOnly()) {
                ShellPath.remountStorage(shell.mountApplet(), cmdList, info.storageVolume);
            }
        }

        return Shell.command(cmdList);
    }

    @Override
    public final void onResult(int exitcode, List<String> out, List<String> err) {
        result = new ShellResult(exitcode);
    }
}
