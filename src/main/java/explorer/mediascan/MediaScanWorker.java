/*
 * Collects file paths for the media scanner from a MediaScanTask. Each selected item is read
 * through the database and its directories dropped. All collected paths are passed to the scanner
 * in one call after the loop.
 */
package explorer.mediascan;

import android.media.MediaScannerConnection;

import java.util.ArrayList;
import java.util.List;

import core.task.ReadRequest;
import core.task.StorageFile;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.mediascan.MediaScanTask;
import explorer.ExplorerObject;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;
import explorer.MediaScanListener;

/**
 * Hands the selected files, and every file below selected folders, to the media scanner.
 */
public final class MediaScanWorker extends ExplorerTool {
    public MediaScanWorker(ExplorerWorker worker) {
        super(worker);
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        return task instanceof MediaScanTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        MediaScanTask scanTask = (MediaScanTask) task;
        MediaScanTask.Result result = new MediaScanTask.Result(scanTask);
        worker.updateProgressPrimary(R.string.force_media_scan);
        // Progress counts selected items, not files found below them.
        setProgress(0, scanTask.paths.size());
        List<String> files = new ArrayList<>();
        for (ExplorerObject item : scanTask.paths) {
            // A cancel returns before the scanner is called, so nothing is scanned, even for items
            // already read.
            if (isCanceled()) return result;
            setMessage(item.getPath());
            for (StorageFile found : ReadRequest.Builder.Factory.from(item).read(getDatabase())) {
                // Directories are skipped because only the file paths are passed to the scanner.
                if (!found.isDirectory()) files.add(found.getPath());
            }
            result.successfulItems.add(item);
            worker.incrementProgress();
        }
        // Null mime types let the scanner work each one out. The listener gets the callbacks after
        // this method has returned.
        MediaScannerConnection.scanFile(getContext(), files.toArray(new String[0]), null, new MediaScanListener());
        // Count is files handed over: two folders holding 10 files each give 20, with 2 items in
        // successfulItems.
        result.count = files.size();
        return result;
    }
}
