/*
 * Combines six storage-access tools behind one task object. Transaction, rename, read, create,
 * checksum and delete calls are each forwarded to the matching tool with no work of their own.
 * Five of the tools are also kept in a list, so the status query, pause and cancel fan out to each
 * of them under this object's monitor. close runs the same cancel fan-out.
 */
package garmera;

import eu.lorvebex.sdn.App;

import app.saf.SafUriResolver;

import core.task.Cancellable;
import core.task.CancellableTask;
import core.task.ChecksumHolder;
import core.task.ChecksumTask;
import tasks.Creatable;
import core.task.FileSetTask;
import core.task.FileTaskResult;
import core.task.ReadRequest;
import tasks.Readable;
import core.task.RenameRequest;
import core.task.ScanRequest;
import core.task.SmartDeleteTask;
import core.task.TaskResult;
import core.task.TransactionRequest;
import core.task.TransactionTask;

import checks.Preconditions;

import util.LocaleUtils;

import obvivel.ObviVelOperation;

import belmelor.RenameTask2;
import belmelor.SafTransaction;

import saf.checksum.SafChecksumCalculator;
import saf.delete.SafDeleter;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class GarmeRaProcessor implements TransactionTask, CancellableTask, Readable, Creatable, Cancellable {
    public final SafTransaction transactionTool;
    public final SafDeleter deleteTool;
    public final ObviVelOperation createTool;
    public final RenameTask2 renameTool;
    public final SafUriResolver readTool;
    public final SafChecksumCalculator checksumTool;
    /**
     * Fixed at construction in the order deleter, transaction, create, rename, read; cancel and
     * setPaused visit them in that order.
     */
    public final List<Cancellable> tools;

    static {
        String tag = App.logTag("GARMERA");
        Preconditions.checkExpression("logTag(\"SAFIO\")", tag);
    }

    public GarmeRaProcessor(SafTransaction safTransaction, SafDeleter safDeleter, ObviVelOperation obviVelOperation, RenameTask2 renameTask2, SafUriResolver safUriResolver, SafChecksumCalculator safChecksumCalculator) {
        // All six tools must be non-null, and every check runs before any field is assigned.
        Preconditions.checkParameter("transactionTool", safTransaction);
        Preconditions.checkParameter("deleteTool", safDeleter);
        Preconditions.checkParameter("createTool", obviVelOperation);
        Preconditions.checkParameter("renameTool", renameTask2);
        Preconditions.checkParameter("readTool", safUriResolver);
        Preconditions.checkParameter("checksumTool", safChecksumCalculator);
        this.transactionTool = safTransaction;
        this.deleteTool = safDeleter;
        this.createTool = obviVelOperation;
        this.renameTool = renameTask2;
        this.readTool = safUriResolver;
        this.checksumTool = safChecksumCalculator;
        // The checksum tool is not part of the busy/pause/cancel set.
        this.tools = LocaleUtils.listOf(new Cancellable[]{safDeleter, safTransaction, obviVelOperation, renameTask2, safUriResolver});
    }

    @Override
    public final boolean isCancelled() {
        boolean busy;
        // Synchronized on this, like cancel, close and setPaused, so the scan never overlaps a
        // fan-out over the same tools.
        synchronized (this) {
            List<Cancellable> list = this.tools;
            // Returns true as soon as one tool reports isCancelled, and false if none does or the
            // list is empty. For example, if only the rename tool reports it, the scan stops at
            // the fourth entry with true.
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator<Cancellable> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        busy = false;
                        break;
                    } else if (it.next().isCancelled()) {
                        busy = true;
                        break;
                    }
                }
            } else {
                busy = false;
            }
        }
        return busy;
    }

    @Override
    public final void cancel() throws IOException {
        synchronized (this) {
            for (Cancellable pausableTask : this.tools) {
                pausableTask.cancel();
            }
        }
    }

    @Override
    public final void close() throws IOException {
        synchronized (this) {
            // Nesting is fine here because Java monitors are reentrant and cancel locks the same
            // object.
            cancel();
        }
    }

    @Override
    public final FileTaskResult rename(RenameRequest renameRequest) {
        return this.renameTool.rename(renameRequest);
    }

    /**
     * Like the other forwarding methods, this takes no lock; only the status, pause and cancel
     * paths synchronize.
     */
    public final ChecksumHolder checksum(ChecksumTask checksumTask) {
        return this.checksumTool.computeChecksum(checksumTask);
    }

    public final FileSetTask deleteFiles(SmartDeleteTask smartDeleteTask) {
        return this.deleteTool.delete(smartDeleteTask);
    }

    @Override
    public final TaskResult execute(TransactionRequest transactionRequest) {
        return this.transactionTool.execute(transactionRequest);
    }

    @Override
    public final void setPaused(boolean paused) {
        synchronized (this) {
            for (Cancellable pausableTask : this.tools) {
                pausableTask.setPaused(paused);
            }
        }
    }

    @Override
    public final ReadRequest.Result read(ReadRequest readRequest) {
        Preconditions.checkExpression("read(...)", readRequest);
        return this.readTool.read(readRequest);
    }

    @Override
    public final TaskResult create(ScanRequest scanRequest) {
        return this.createTool.execute(scanRequest);
    }
}
