/*
 * Describes a searcher task that saves a text output, titled with the app-control label and the
 * save button label. Its result carries the saved file, which stays null until it is assigned.
 */
package eu.lorvebex.sdn.searcher.core.tasks;

import android.content.Context;

import eu.lorvebex.sdn.R;

import core.task.StorageFile;

public class SaveTask extends SearcherTask {
    public final String output;

    public SaveTask(String output) {
        this.output = output;
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.button_save));
    }

    @Override
    public final String toString() {
        // Only the output length is printed, so a 120-character output gives
        // "SaveTask(outputLength=120)".
        return String.format("SaveTask(outputLength=%s)", output.length());
    }

    public static class Result extends SearcherTask.Result<SaveTask> {
        public StorageFile savedFile;

        public Result(SaveTask task) {
            super(task);
        }

        @Override
        public final String toString() {
            // A null savedFile prints as "null".
            return String.format("SaveTask.Result(saveFile=%s)", savedFile);
        }
    }
}
