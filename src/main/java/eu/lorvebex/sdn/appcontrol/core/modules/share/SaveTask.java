/*
 * Describes a request to write a text to a file of a given name, and its result, which carries the
 * file that was written. SaveWorker sets Result.saveFile before it tries to write, so describe
 * reports the path even when the result holds an error.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.share;

import apps.AppObject;

import android.content.Context;

import core.task.StorageFile;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

public class SaveTask extends AppControlTask {

    public final String fileName;
    public final String output;

    public SaveTask(String fileName, String output) {
        this.fileName = fileName;
        this.output = output;
    }

    @Override
    public String getTitle(Context context) {
        return String.format("%s - %s",
                context.getString(R.string.navigation_label_appcontrol),
                context.getString(R.string.button_save));
    }

    @Override
    public String toString() {
        // Prints only the length of the text, not the text itself.
        return String.format("SaveTask(fileName=%s, outputLength=%s)", fileName, output.length());

    }

    public static class Result extends AppControlResult<SaveTask, AppObject> {
        /**
         * Stays null until SaveWorker assigns it, and describe dereferences it.
         */
        public StorageFile saveFile;

        public Result(SaveTask task) {
            super(task);
        }

        @Override
        public String describe(Context context) {
            return saveFile.getPath();
        }

        @Override
        public String toString() {
            return String.format("SaveTask.Result(saveFile=%s)", saveFile);
        }
    }
}
