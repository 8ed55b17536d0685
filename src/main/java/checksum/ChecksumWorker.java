/*
 * Runs one of two explorer operations, chosen by mode. With mode 0 it computes MD5, SHA-1 and
 * SHA-256 for each item of a ChecksumTask through the database and collects them as ChecksumData.
 * Otherwise it runs a recursive ScanRequest for an MkTask target and refreshes the target's parent
 * directory on success. canRun accepts only the task class that matches mode, and execute just
 * forwards to buildResult, whose casts rely on that match. Both branches record an IOException on
 * their result object instead of throwing it.
 */
package checksum;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.checksum.ChecksumTask;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import app.core.Checksum;

import core.task.ChecksumHolder;
import core.task.ChecksumTask2;
import core.task.OperationState;
import core.task.ScanRequest;
import core.task.StorageFile;

import explorer.ExplorerObject;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class ChecksumWorker extends ExplorerTool {
    // 0 builds checksums, any other value creates files or directories
    public final int mode;

    public ChecksumWorker(ExplorerWorker worker, int mode) {
        super(worker);
        this.mode = mode;
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        ExplorerTask explorerTask = (ExplorerTask) task;
        // Any non-zero mode, negative ones included, falls to the MkTask case, matching the
        // default branch in buildResult.
        switch (mode) {
            case 0:
                return explorerTask instanceof ChecksumTask;
            default:
                return explorerTask instanceof MkTask;
        }
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        return buildResult((ExplorerTask) task);
    }

    public final ExplorerTask.ExplorerResult buildResult(ExplorerTask task) {
        switch (mode) {
            case 0: {
                ChecksumTask checksumTask = (ChecksumTask) task;
                setMessageRes(R.string.progress_building_checksums);
                ChecksumTask.Result result = new ChecksumTask.Result(checksumTask);
                List<ExplorerObject> items = checksumTask.items;
                // The progress range is the item count, so 3 items give 0 to 3; an empty list
                // skips the loop and returns the result with no items.
                setProgress(0, items.size());
                try {
                    for (ExplorerObject item : items) {
                        // Leaves the loop as soon as the worker is canceled. Items finished
                        // before that stay in the result.
                        if (isCanceled()) {
                            break;
                        }
                        setMessage(item.getName());
                        // The three digests are requested in this order for each item. An
                        // IOException from any of them ends the whole loop, so that item adds
                        // nothing and later items are skipped, while earlier entries remain.
                        ChecksumHolder md5 = getDatabase().checksum(new ChecksumTask2(item, Checksum.Algorithm.MD5));
                        ChecksumHolder sha1 = getDatabase().checksum(new ChecksumTask2(item, Checksum.Algorithm.SHA1));
                        ChecksumHolder sha256 = getDatabase().checksum(new ChecksumTask2(item, Checksum.Algorithm.SHA256));
                        reset();
                        ChecksumData data = new ChecksumData(item, md5.getChecksum(), sha1.getChecksum(), sha256.getChecksum());
                        result.successfulItems.add(data);
                    }
                } catch (IOException e) {
                    result.setError(e);
                }
                return result;
            }
            default: {
                MkTask mkTask = (MkTask) task;
                MkTask.Result result = new MkTask.Result(mkTask);
                StorageFile target = mkTask.target;
                worker.setStatusMessage(worker.getContext().getString(R.string.progress_creating_x, target.getName()));
                try {
                    int type = mkTask.type;
                    ScanRequest.Builder builder;
                    // Only types 1 and 2 build a request, and the type is passed through
                    // unchanged; any other type leaves builder null, so nothing runs and the
                    // result is marked ERROR.
                    if (type == 2) {
                        builder = new ScanRequest.Builder(2, target);
                    } else if (type == 1) {
                        builder = new ScanRequest.Builder(1, target);
                    } else {
                        builder = null;
                    }
                    OperationState operation = null;
                    if (builder != null) {
                        builder.recursive = true;
                        operation = getDatabase().run(new ScanRequest(builder));
                    }
                    // A null operation or any state other than OK counts as failure.
                    // requireNonNull turns a target without a parent into a NullPointerException,
                    // which the IOException handler does not catch.
                    if (operation != null && operation.getState() == OperationState.HealthState.OK) {
                        ExplorerWorker explorerWorker = (ExplorerWorker) worker;
                        explorerWorker.refreshDirectory(Objects.requireNonNull(target.getParentFile()));
                    } else {
                        result.status = TaskResult.ResultStatus.ERROR;
                    }
                } catch (IOException e) {
                    result.setError(e);
                }
                return result;
            }
        }
    }
}
