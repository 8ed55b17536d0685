/*
 * Copies one or more files to a target through a root-capable shell, building a list of command
 * strings and running it with Shell.command. When rooted, the target and each source first pass
 * through the storage manager's path redirector. With automatic remounting on and the target on a
 * read-only volume, remount commands for that volume are added to the list. onResult keeps only
 * the exit code.
 */
package app.shell3;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.CpApplet;
import eu.lorvebex.sdn.tools.storage.PathRedirector;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import core.task.StorageFile;
import core.task.TransactionRequest;
import app.forensics.LocationInfo;
import app.shell4.ShellPath;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import tasks.BaseTask;
import tasks.TaskContext;

public final class ShellCopyTask extends BaseTask<ShellResult> {
    static {
        App.logTag("ShellCopyTask");
    }

    public final StorageFile target;
    public final Collection<StorageFile> sources;
    public final boolean autoRemount;
    public final PelraRen.PelraRenApplets shell;

    public ShellCopyTask(TaskContext taskContext, TransactionRequest transactionRequest) {
        super(taskContext);

        if (transactionRequest.sources.isEmpty()) throw new IllegalArgumentException("No sources to copy!");
        this.target = transactionRequest.target;
        this.sources = transactionRequest.sources;
        // Remounting is only attempted when the request asks for it and the context is rooted.
        this.autoRemount = transactionRequest.autoRemount && taskContext.rooted;

        shell = context.box.new PelraRenApplets(context.rooted);
    }

    @Override
    public final Shell.ShellResult execute() {
        StorageFile targetFile = this.target;


        PathRedirector rdr = null;
        if (context.rooted) {
            StorageManager storageManager = context.fileForensics.getStorageManager();
            synchronized (storageManager) {
                // The redirector is read under the storage manager's lock; it may be null, in
                // which case paths are used as given.
                rdr = storageManager.redirector;
            }
            if (rdr != null) {
                targetFile = rdr.redirect(targetFile);
            }
        }


        ArrayList<String> cmdList = new ArrayList<>();

        // copy sources to target
        for (StorageFile sourceFile : sources) {
            if (rdr != null) sourceFile = rdr.redirect(sourceFile);

            String command;
            // With several sources, each copy is chained after an existence test on the target
            // with &&, so it runs only if the target already exists; a single source is copied
            // without that test.
            if (sources.size() > 1) {
                command = shell.testApplet().exists(targetFile)
                        + " && " + shell.getApplet(CpApplet.class, shell.root).copy(sourceFile, targetFile, CpApplet.Mode.RECURSIVE);
            } else {
                command = shell.getApplet(CpApplet.class, shell.root).copy(sourceFile, targetFile, CpApplet.Mode.RECURSIVE);
            }
            cmdList.add(command);
        }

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
