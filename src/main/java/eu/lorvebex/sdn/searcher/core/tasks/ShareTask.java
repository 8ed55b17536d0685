/*
 * Describes a searcher request to share a list of storage files, titled with the app-control label
 * and the share button label. Its result holds the share text, which stays null until it is
 * assigned.
 */
package eu.lorvebex.sdn.searcher.core.tasks;

import android.content.Context;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.List;

import core.task.StorageFile;

public class ShareTask extends SearcherTask {
    public final List<StorageFile> items;

    public ShareTask(ArrayList<StorageFile> items) {
        this.items = items;
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.button_share));
    }

    @Override
    public final String toString() {
        // The item list is printed with its own toString, so each file shows up in the log line.
        return String.format("ShareTask(targets=%s)", items);
    }

    public static class Result extends SearcherTask.Result<ShareTask> {
        public String shareText;

        public Result(ShareTask task) {
            super(task);
        }

        @Override
        public final String toString() {
            // shareText is left out of this string, so logging a result does not print the text
            // that is shared.
            return "ShareTask.Result()";
        }
    }
}
