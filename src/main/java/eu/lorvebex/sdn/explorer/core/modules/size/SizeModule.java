package eu.lorvebex.sdn.explorer.core.modules.size;

import java.util.ArrayList;

import core.task.OperationState;
import core.task.SizeRequest;
import core.task.SizeResult;
import core.task.StorageFile;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

/**
 * Sums the size of the selected items, folders with all their content, in one size request.
 */
public final class SizeModule extends ExplorerTool {
    public SizeModule(ExplorerWorker worker) {
        super(worker);
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        return task instanceof SizeTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        SizeTask sizeTask = (SizeTask) task;
        SizeTask.Result result = new SizeTask.Result(sizeTask);
        worker.updateProgressPrimary(R.string.size);
        // One request with no step count, so progress is shown without a bar.
        worker.setProgressIndeterminate();
        // The request gets its own copy of the item list, not the task's list.
        SizeRequest.Builder builder = new SizeRequest.Builder(new ArrayList<StorageFile>(sizeTask.items));
        // Folders are counted with all their content.
        builder.recursive = true;
        SizeResult size = getDatabase().execute(new SizeRequest(builder));
        // One request for all items: a failed read marks every item failed, and no total is set.
        if (size.getState() == OperationState.HealthState.OK) {
            result.totalSize = size.getSize();
            result.successfulItems.addAll(sizeTask.items);
        } else {
            result.failedItems.addAll(sizeTask.items);
            result.setError(new IllegalStateException("Size not readable: " + sizeTask.items));
        }
        return result;
    }
}
