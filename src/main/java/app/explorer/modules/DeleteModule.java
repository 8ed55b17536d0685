/*
 * Deletes the items of a delete task one by one and then removes the items that were deleted from
 * the worker's cached views. For each item it builds a secure, non-dry-run delete task and records
 * it in the result as a success or a failure. When a preference allows, it also removes the
 * deleted files from the media store. The finally block filters the successful items out of the
 * worker data, the last directory listing and the history entries for their parent folders,
 * whether the loop finished, was canceled or failed with an IOException. A summary line is logged
 * only when the loop runs to its end.
 */
package app.explorer.modules;

import android.content.Context;

import app.core.HistoryCache;
import app.core.ScrollerViewProvider;
import app.worker.TaskResult;
import app.worker.Worker;
import app.worker.WorkerTask;

import checks.Preconditions;

import core.task.FileSetTask;
import core.task.OperationState;
import core.task.SmartDeleteTask;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.delete.DeleteTask;

import explorer.DirObject;
import explorer.ExplorerHistory;
import explorer.ExplorerObject;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import logging.Logger2;

public final class DeleteModule extends ExplorerTool {
    /**
     * Log tag built once in the static block below and checked to be non-null before it is stored.
     */
    public static final String TAG;

    static {
        String createTag = App.createTag("Explorer", "Module", "Delete");
        Preconditions.checkNotNullValue("logTag(\"Explorer\", \"Module\", \"Delete\")", createTag);
        TAG = createTag;
    }

    public DeleteModule(ExplorerWorker explorerWorker) {
        super(explorerWorker);
        Preconditions.checkNotNullParameter("worker", explorerWorker);
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        // Only DeleteTask instances are accepted, and execute depends on this because it casts the
        // task to DeleteTask without a check.
        return (ExplorerTask) task instanceof DeleteTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        ExplorerTask explorerTask = (ExplorerTask) task;
        String str = TAG;
        Worker worker = this.worker;
        DeleteTask deleteTask = (DeleteTask) explorerTask;
        // The result collects every item's file task plus the lists of successful and failed
        // items, and it is returned even when the loop is canceled.
        DeleteTask.Result result = new DeleteTask.Result(deleteTask);
        worker.updateProgressPrimary(R.string.progress_deleting);
        List<ExplorerObject> list = deleteTask.items;
        // Progress runs from 0 to the item count, and reset() at the end of each pass advances it.
        setProgress(0, list.size());
        // Holds only the items whose deletion reached OK; the finally block filters the cached
        // views with this list, so failed or skipped items stay visible.
        ArrayList arrayList = new ArrayList();
        try {
            // The called code declares no IOException; this keeps the catch below legal.
            if (false) {
                throw (IOException) null;
            }
            for (ExplorerObject explorerObject : list) {
                // The loop returns early when the worker is canceled. The finally block still runs in
                // that case, so items handled before the stop are still removed from the cached
                // views.
                if (isCanceled()) {
                    return result;
                }
                setMessage(explorerObject.getName());
                SmartDeleteTask.Builder builderFor = SmartDeleteTask.builderFor(explorerObject);
                // secure is on and dryRun is off, so the built task performs a real deletion and
                // does not just simulate one.
                builderFor.secure = true;
                builderFor.dryRun = false;
                FileSetTask fileSetTask = builderFor.build(getDatabase());
                result.addResult(fileSetTask);
                // Only HealthState.OK counts as success, and any other state goes to failedItems;
                // for example, with three items where the second fails, successfulItems and the
                // local list each hold two items.
                if (fileSetTask.getState() == OperationState.HealthState.OK) {
                    result.successfulItems.add(explorerObject);
                    arrayList.add(explorerObject);
                } else {
                    result.failedItems.add(explorerObject);
                }
                ExplorerWorker explorerWorker = (ExplorerWorker) worker;
                // The preference defaults to true, so media store pruning happens unless the user
                // turns it off; it runs for whatever files the task reports, even when the item
                // failed.
                if (explorerWorker.settings.sharedPreferences.getBoolean("explorer.mediastorage.prune", true)) {
                    Iterable<StorageFile> files = fileSetTask.getFiles();
                    Preconditions.checkNotNullValue("result.deletedFiles", files);
                    Iterator<StorageFile> it = files.iterator();
                    while (it.hasNext()) {
                        StorageFile storageFile = (StorageFile) it.next();
                        ScrollerViewProvider scrollerViewProvider = explorerWorker.mediaStoreTool;
                        Preconditions.checkNotNullValue("it", storageFile);
                        // Removal is tried only for files the media store reports as present, and
                        // the info line is logged only when remove returns true.
                        if (scrollerViewProvider.contains(storageFile, true)) {
                            Logger2.forTag(str).debug("MediaStore contains %s", storageFile);
                            if (explorerWorker.mediaStoreTool.remove(storageFile, true)) {
                                Logger2.forTag(str).info("Removed from MediaStore: %s", storageFile);
                            }
                        }
                    }
                }
                reset();
            }
        } catch (IOException e) {
            result.setError(e);
        } finally {
            ExplorerWorker explorerWorker2 = (ExplorerWorker) worker;
            // The worker data is edited as a copy with the deleted items removed and then
            // published back through updateData.
            ArrayList copyData = explorerWorker2.copyData();
            copyData.removeAll(arrayList);
            explorerWorker2.updateData(copyData);
            // lastListing can be null when nothing has been listed yet; otherwise it is replaced
            // with a listing that has the same directory but lacks the deleted items.
            DirObject dirObject = explorerWorker2.lastListing;
            if (dirObject != null) {
                Iterable<ExplorerObject> iterable = dirObject.content;
                ArrayList arrayList2 = new ArrayList();
                for (ExplorerObject explorerObject2 : iterable) {
                    if (!arrayList.contains(explorerObject2)) {
                        arrayList2.add(explorerObject2);
                    }
                }
                explorerWorker2.lastListing = DirObject.withContent(dirObject, arrayList2);
                Unit unit = Unit.INSTANCE;
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                ExplorerObject explorerObject3 = (ExplorerObject) it2.next();
                StorageFile sdmFile = explorerObject3.getSdmFile();
                // Every successfully deleted item must have a storage file here, because its
                // parent path is the key for the history lookup.
                Preconditions.checkNotNull(sdmFile);
                String path = sdmFile.getParent();
                HistoryCache<String, ExplorerHistory> historyMap = explorerWorker2.historyCache;
                // History is keyed by each deleted item's parent folder path. An entry is rebuilt only when
                // one exists, and it keeps its original timestamp.
                ExplorerHistory explorerHistory = (ExplorerHistory) historyMap.entries.get(path);
                if (explorerHistory != null) {
                    DirObject dirObject2 = explorerHistory.dirObject;
                    Iterable<ExplorerObject> iterable2 = dirObject2.content;
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj : iterable2) {
                        if (!arrayList.contains((ExplorerObject) obj)) {
                            arrayList3.add(obj);
                        }
                    }
                    DirObject withContent = DirObject.withContent(dirObject2, arrayList3);
                    ExplorerHistory explorerHistory2 = new ExplorerHistory(explorerHistory.timestamp, withContent);
                    historyMap.put(path, explorerHistory2);
                    Unit unit2 = Unit.INSTANCE;
                }
            }
        }
        // Not reached after a cancel, because the return inside the try exits once the finally
        // block has run.
        Logger2.LogBuilder forTag = Logger2.forTag(str);
        Object[] objArr = new Object[1];
        Context context = getContext();
        Preconditions.checkNotNullValue("context", context);
        objArr[0] = deleteTask.getTitle(context);
        forTag.info("Selection deleted: %s", objArr);
        return result;
    }
}
