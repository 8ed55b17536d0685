/*
 * Describes an explorer job that forces a media scan over a list of explorer entries, and the text
 * of its outcome. The Result reports a count that is set outside this class, and it uses the
 * parent's text for any status other than SUCCESS.
 */
package eu.lorvebex.sdn.explorer.core.modules.mediascan;

import android.content.Context;
import android.content.res.Resources;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import java.util.ArrayList;
import java.util.List;

import explorer.ExplorerObject;

import checks.Preconditions;

import text.UriModes;

public final class MediaScanTask extends ExplorerTask {
    public final List<ExplorerObject> paths;

    public static final class Result extends eu.lorvebex.sdn.explorer.core.ExplorerTask.ExplorerResult<MediaScanTask, ExplorerObject> {
        /**
         * Number reported in the result text; it can differ from paths.size(), since describe
         * reads only this field.
         */
        public int count;

        public Result(MediaScanTask mediaScanTask) {
            super(mediaScanTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            if (this.status != TaskResult.ResultStatus.SUCCESS) {
                return super.describe(context);
            }
            String string = context.getString(R.string.force_media_scan);
            Resources resources = context.getResources();
            int i = this.count;
            // With a count of 4, the plurals form for 4 follows the scan label and a colon.
            return string + ": " + resources.getQuantityString(R.plurals.result_x_items, i, Integer.valueOf(i));
        }
    }

    public MediaScanTask(ArrayList arrayList) {
        this.paths = arrayList;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.force_media_scan)}, 2, "%s - %s", "format(format, *args)");
    }
}
