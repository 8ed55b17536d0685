/*
 * Describes a biggest-files scan of one storage location, with a recursive flag, and carries its
 * outcome. A task's identity is its target plus that flag: equals and hashCode both use exactly
 * these two fields, so equal tasks hash alike. The nested Result holds the scanned item and its
 * data list, and when the scan succeeded it describes itself by that item's label.
 */
package eu.lorvebex.sdn.biggest.core.modules.scan;

import android.content.Context;

import biggest.DeviceItem;
import biggest.FileItem;

import checks.Preconditions;

import kotlin.collections.EmptyList;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.biggest.core.modules.BiggestTask;

import core.task.StorageFile;

import text.UriModes;

import java.util.List;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.TaskResult;

public final class ScanTask extends BiggestTask implements Task<Object> {
    public final StorageFile target;
    public final boolean recursive;

    /**
     * Defaults to a non-recursive scan of DeviceItem.ROOT_PATH.
     */
    public ScanTask() { this(DeviceItem.ROOT_PATH,  false); }

    public ScanTask(StorageFile storageFile) {
        this(storageFile, false);
    }

    /**
     * The target must be non-null, or the check throws; the other constructors go through this
     * one.
     */
    public ScanTask(StorageFile targetFolder, boolean recursive) {
        Preconditions.checkNotNullParameter("target", targetFolder);
        this.target = targetFolder;
        this.recursive = recursive;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        String label = context.getString(R.string.navigation_label_biggest);
        String action = context.getString(R.string.button_scan);
        // Joins the tool label and the scan button text with " - " through the two-argument "%s -
        // %s" pattern.
        String format = UriModes.format(new Object[]{label, action}, 2, "%s - %s", "format(format, *args)");
        return format;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiplier of 31: a target hash of 10 gives 10 * 31 + 1 = 311 when
        // recursive is true, and 310 when it is false.
        int result = this.target.hashCode() * 31;
        int flag = this.recursive ? 1 : 0;
        if (flag != 0) {
            flag = 1;
        }

        result += flag;
        return result;
    }

    @Override
    public final String toString() {
        // Prints only the target, so tasks that differ only in the recursive flag print the same.
        StringBuilder builder = new StringBuilder();
        builder.append("Biggest.ScanTask(path=");
        builder.append(this.target);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a ScanTask with an
        // equal target and the same recursive flag.
        if (this != other) {
            if (other instanceof ScanTask) {
                ScanTask task = (ScanTask)other;
                if (Preconditions.areEqual(this.target, task.target)) {
                    boolean ownRecursive = this.recursive;
                    boolean otherRecursive = task.recursive;
                    if (ownRecursive == otherRecursive) {
                        return true;
                    }

                    return false;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class Result<T extends FileItem> extends BiggestTask.Result implements DataWorker.DataHolder<T> {
        /**
         * May remain null; getData never returns null.
         */
        public List<? extends T> data;
        public FileItem item;


        public Result(ScanTask scanTask) {
            super(scanTask);
            Preconditions.checkNotNullParameter("task", scanTask);
        }

        @Override
        public final String describe(Context context)  {
            Preconditions.checkNotNullParameter("context", context);
            // The item's label is used only for a successful scan with an item set; otherwise the
            // base description is returned, and the check below requires it to be non-null.
            if (status == TaskResult.ResultStatus.SUCCESS) {
                FileItem currentItem = this.item;
                if (currentItem != null) {
                    Preconditions.checkNotNull(currentItem);
                    String label = currentItem.getLabel(context);
                    return label;
                }
            }

            String message = super.describe(context);
            Preconditions.checkNotNullExpression("super.getPrimaryMessage(context)", message);
            return message;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Biggest.ScanTask.Result(item=");
            builder.append(this.item);
            builder.append(")");
            return builder.toString();
        }


        @Override
        public final List<T> getData() {
            List result = this.data;

            // A null data list is returned as the shared empty list, so callers can iterate
            // without a null check.
            if (result == null) {
                result = (List) EmptyList.INSTANCE;
            }

            return result;
        }
    }
}
