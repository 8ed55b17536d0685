package callback;

import android.content.Context;

import biggest.DirectoryItem;
import biggest.FileItem;

import core.task.ReadCallback;
import core.task.StorageFile;

import eu.lorvebex.sdn.R;

import java.util.Map;

import app.ui.PollingTask;
import progress.ProgressUpdater;

/**
 * Gathers what a storage analyzer read finds into the scanned map, one directory item per file,
 * and, polled during the read, reports how many items were found so far.
 */
public final class ResultCollector implements ReadCallback, ProgressUpdater {
    public final Map<StorageFile, FileItem> scanned;
    /**
     * The first item of a read is the read path itself, which the tree holds already.
     */
    public boolean pathSeen;

    public ResultCollector(Map<StorageFile, FileItem> scanned) {
        this.scanned = scanned;
    }

    @Override
    public final void onItem(StorageFile item) {
        // pathSeen is only ever set to true, so each read needs a fresh collector.
        if (!pathSeen) {
            pathSeen = true;
            return;
        }
        // update is polled while the read adds items, so both lock the map itself.
        synchronized (scanned) {
            scanned.put(item, new DirectoryItem(item));
        }
    }

    @Override
    public final void update(Context context, PollingTask task, boolean last) {
        int count;
        synchronized (scanned) {
            count = scanned.size();
        }
        // count picks the plural form and also fills in the number.
        task.settings.onDetail(context.getResources().getQuantityString(R.plurals.result_x_items, count, count));
    }
}
