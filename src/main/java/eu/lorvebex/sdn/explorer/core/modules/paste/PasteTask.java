/*
 * Describes pasting a ClipboardTask's files into a target storage entry, and the text of its
 * result. On SUCCESS, describe builds a line from the clipboard's action, its item count and the
 * target's name. getDetails counts successful, skipped and failed items through OperationResult.
 * Other statuses get the parent's text and no details.
 */
package eu.lorvebex.sdn.explorer.core.modules.paste;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.util.Arrays;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import core.task.StorageFile;

import checks.Preconditions;

import text.UriModes;

import app.core.OperationResult;

public final class PasteTask extends ExplorerTask {
    /**
     * Source of the action and of the item list; its items, not the processed ones, give the count
     * in describe.
     */
    public final ClipboardTask clipboard;
    public final StorageFile target;

    public static final class Result extends eu.lorvebex.sdn.explorer.core.ExplorerTask.ExplorerResult<PasteTask, StorageFile> {
        public Result(PasteTask pasteTask) {
            super(pasteTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            String str;
            if (this.status != TaskResult.ResultStatus.SUCCESS) {
                return super.describe(context);
            }
            WorkerTask t = this.task;
            switch (((PasteTask) t).clipboard.action) {
                case COPY:
                    str = context.getString(R.string.button_copy);
                    break;
                case CUT:
                    str = context.getString(R.string.button_move);
                    break;
                default:
                    // With both Action constants handled, this branch is reached only if the enum
                    // gains a constant not listed here.
                    throw new NoWhenBranchMatchedException();
            }
            Preconditions.checkNotNullExpressionValue("when (task.clipboardTask\u2026utton_move)\n            }", str);
            int size = ((PasteTask) t).clipboard.items.size();
            // For example, a copy of 3 items into a folder named docs reads as the copy label, a
            // colon, the plurals form for 3, an arrow and docs.
            return new StringBuilder(str).append(": ").append(context.getResources().getQuantityString(R.plurals.result_x_items, size, Integer.valueOf(size))).append(" --> ").append(((PasteTask) t).target.getName()).toString();
        }

        @Override
        public final String getDetails(Context context) {
            if (this.status != TaskResult.ResultStatus.SUCCESS) {
                return null;
            }
            OperationResult create = OperationResult.create(context);
            // The three counts come from the parent's item collections, and OperationResult's
            // toString turns them into the details text; for example, 5, 1 and 0 mean five
            // successful, one skipped and none failed.
            create.successful = this.successfulItems.size();
            create.skipped = this.skippedItems.size();
            create.failed = this.failedItems.size();
            return create.toString();
        }
    }

    public PasteTask(ClipboardTask clipboardTask, StorageFile storageFile) {
        this.clipboard = clipboardTask;
        this.target = storageFile;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.context_paste_here)}, 2, "%s - %s", "format(format, *args)");
    }

    @Override
    public final String toString() {
        String format = String.format(Locale.US, "PasteTask(target=%s,clipboardTask=%s)", Arrays.copyOf(new Object[]{this.target, this.clipboard}, 2));
        Preconditions.checkNotNullExpressionValue("format(locale, format, *args)", format);
        return format;
    }
}
