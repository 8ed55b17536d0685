/*
 * Runs a FileDeleteTask for the analyzer worker. Each item goes through a SmartDeleteTask built
 * from its file, with its outcome recorded in the result. Only items whose delete reports OK are
 * unlinked from the worker's itemMap and parent list by remove(). Once the loop ends, refresh()
 * recomputes sizes from the storage root above worker.currentRoot and passes the sorted children
 * to worker.updateData.
 */
package tools;

import biggest.BiggestWorker;
import biggest.DeviceItem;
import biggest.DirectoryItem;
import biggest.FileItem;

import core.task.FileSetTask;
import core.task.OperationState;
import core.task.SmartDeleteTask;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.biggest.core.modules.BiggestModule;
import eu.lorvebex.sdn.biggest.core.modules.BiggestTask;
import eu.lorvebex.sdn.biggest.core.modules.delete.FileDeleteTask;

import java.util.ArrayList;
import java.util.Collections;

import logging.Logger2;

/**
 * The storage analyzer's delete module: deletes the chosen items with everything below them,
 * takes them out of the tree, sizes what is left and shows the current item's children again.
 */
public final class BiggestTool extends BiggestModule {
    public static final String TAG = App.logTag("Biggest", "DeleteModule");

    public BiggestTool(BiggestWorker worker) {
        super(worker);
    }

    @Override
    public final boolean canRun(BiggestTask task) {
        return task instanceof FileDeleteTask;
    }

    @Override
    public final BiggestTask.Result execute(BiggestTask task) {
        FileDeleteTask deleteTask = (FileDeleteTask) task;
        FileDeleteTask.Result result = new FileDeleteTask.Result(deleteTask);
        BiggestWorker worker = this.worker;
        worker.setPrimaryMessage(R.string.progress_deleting);
        // Progress runs over the chosen items, not over the files removed below them.
        setProgress(0, deleteTask.items.size());
        for (Object object : deleteTask.items) {
            // break rather than return, so refresh() still runs for the items already deleted.
            if (isCanceled()) break;
            FileItem item = (FileItem) object;
            setMessage(item.file.getPath());
            SmartDeleteTask.Builder builder = SmartDeleteTask.builderFor(item.file);
            // Folders go with their content.
            builder.secure = true;
            FileSetTask deleted = builder.build(getDatabase());
            // Failed deletes are recorded as well, so the result carries every attempt.
            result.addScanResult(deleted);
            // A failed item stays in the tree and stays visible after refresh.
            if (deleted.getState() == OperationState.HealthState.OK) {
                remove(item);
            } else {
                Logger2.tag(TAG).warn("Failed to delete %s", item);
            }
            worker.incrementProgress();
        }
        refresh();
        return result;
    }

    /**
     * Drops the item and what lies below it from the tree, and marks the sizes above it as stale.
     */
    public final void remove(FileItem item) {
        BiggestWorker worker = this.worker;
        // Descendants are collected before the item is unlinked and are removed from itemMap by
        // file, so no stale entry stays reachable.
        for (FileItem descendant : item.collectDescendants()) {
            worker.itemMap.remove(descendant.file);
        }
        worker.itemMap.remove(item.file);
        FileItem parent = item.parent;
        if (parent != null) parent.children.remove(item);
        // -1 marks a size as stale. Deleting /s/a/b.bin marks /s/a, /s and every item above them,
        // up to one with no parent.
        for (FileItem ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
            if (ancestor instanceof DirectoryItem) ((DirectoryItem) ancestor).cachedSize2 = -1L;
            ancestor.cachedSize = -1L;
        }
    }

    /**
     * Sizes the tree again from the storage root that holds the current item, and publishes the
     * current item's children, biggest first.
     */
    public final void refresh() {
        BiggestWorker worker = this.worker;
        FileItem current = worker.currentRoot;
        // With the device list shown there is nothing to resize, and no data is published.
        if (current instanceof DeviceItem) return;
        FileItem top = current;
        while (top.parent != null && !(top.parent instanceof DeviceItem)) top = top.parent;
        top.calculateSize(worker.sdmContext, false);
        top.computeChildSize(false);
        long total = 0L;
        // Children of 30 and 70 give a total of 100, stored in every DirectoryItem child as a
        // shared base for their share.
        for (FileItem child : current.children) total += child.getSize();
        for (FileItem child : current.children) {
            if (child instanceof DirectoryItem) ((DirectoryItem) child).childrenSize = total;
        }
        // Sorting a copy leaves the tree's own children order unchanged.
        ArrayList<FileItem> data = new ArrayList<>(current.children);
        Collections.sort(data, BiggestWorker.SIZE_COMPARATOR);
        worker.updateData(data);
    }
}
