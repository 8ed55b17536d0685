package app.paste;

import java.util.ArrayList;

import app.core.ClipboardHelper;
import core.task.OperationState;
import core.task.PathUtils;
import core.task.StorageFile;
import core.task.TaskResult;
import core.task.TransactionRequest;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.CantAccessException;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.PasteTask;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

/**
 * Holds the clipboard, the files picked for copy or cut, and pastes a clipboard into a folder.
 */
public final class PasteTool extends ExplorerTool {
    public final ClipboardHelper clipboardHelper;
    /**
     * The most recent clipboard task this tool ran. A later one replaces it, and it is never
     * cleared here.
     */
    public ClipboardTask clipboardTask;

    public PasteTool(ExplorerWorker worker, ClipboardHelper clipboardHelper) {
        super(worker);
        this.clipboardHelper = clipboardHelper;
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        // Any other task type reaching execute would fail at the PasteTask cast.
        return task instanceof ClipboardTask || task instanceof PasteTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        if (task instanceof ClipboardTask) {
            ClipboardTask clipboard = (ClipboardTask) task;
            // Setting the clipboard copies nothing, so every item counts as successful right away.
            this.clipboardTask = clipboard;
            ClipboardTask.Result result = new ClipboardTask.Result(clipboard);
            result.successfulItems.addAll(clipboard.items);
            return result;
        }
        PasteTask pasteTask = (PasteTask) task;
        PasteTask.Result result = new PasteTask.Result(pasteTask);
        ClipboardTask clipboard = pasteTask.clipboard;
        worker.updateProgressPrimary(clipboard.action == ClipboardTask.Action.COPY ? R.string.button_copy : R.string.progress_moving);
        worker.setProgressIndeterminate();
        // Any action other than COPY is submitted as a move.
        int type = clipboard.action == ClipboardTask.Action.COPY ? TransactionRequest.COPY : TransactionRequest.MOVE;
        // The item list is copied, so the request does not share the clipboard's list. All items
        // go in one request and get a single outcome.
        TaskResult outcome = getDatabase().submit(new TransactionRequest(new TransactionRequest.Options(type, new ArrayList<>(clipboard.items), pasteTask.target)));
        // Each item is judged by that single outcome, so either all items succeed or all fail.
        // Successful items are listed by their new path under the target; failed ones keep their
        // source path.
        for (StorageFile item : clipboard.items) {
            StorageFile pasted = PathUtils.child(pasteTask.target, item.getName());
            if (outcome.getState() == OperationState.HealthState.OK) {
                result.successfulItems.add(pasted);
            } else {
                result.failedItems.add(item);
            }
        }
        // The refresh runs even after a failed transaction. An access error is set on the result
        // but does not discard the item lists.
        try {
            worker.refreshDirectory(pasteTask.target);
        } catch (CantAccessException e) {
            result.setError(e);
        }
        return result;
    }
}
