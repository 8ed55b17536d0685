/*
 * Request to build checksums for the queued explorer objects. Its result adds nothing to the base
 * result, so its summary is the base count of successful, skipped and failed items.
 */
package eu.lorvebex.sdn.explorer.core.modules.checksum;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import java.util.ArrayList;
import java.util.List;

import explorer.ExplorerObject;

import checks.Preconditions;

import text.UriModes;

import checksum.ChecksumData;

public final class ChecksumTask extends ExplorerTask {
    public final List<ExplorerObject> items;

    public ChecksumTask(ArrayList<ExplorerObject> queuedItems) {
        // Keeps the caller's list as given, with no copy, so later changes to that list show
        // through items.
        this.items = queuedItems;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.progress_building_checksums)}, 2, "%s - %s", "format(format, *args)");
    }

    public static final class Result extends ExplorerResult<ChecksumTask, ChecksumData> {
        public Result(ChecksumTask task) {
            super(task);
        }
    }
}
