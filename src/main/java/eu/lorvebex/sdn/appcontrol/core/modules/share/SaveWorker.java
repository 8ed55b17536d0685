/*
 * Handles SaveTask by writing its text into a new file of that name in the app's own external
 * files directory. The result gets the file path first, and then the file is created and written.
 * Any exception during creation or writing is stored on the result instead of being thrown.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.share;

import appcontrol.AppScanResult;
import appcontrol.Worker;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import core.task.PathUtils;

import eu.lorvebex.sdn.R;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import util.StringUtils;

public final class SaveWorker extends Worker {

    @AssistedInject
    public SaveWorker(@Assisted AppScanResult appcontrol) {
        super(appcontrol);
    }

    @Override
    public boolean canHandle(WorkerTask task) {
        return task instanceof SaveTask;
    }

    @Override
    public TaskResult execute(WorkerTask task) {
        SaveTask type = (SaveTask) task;
        setTitle(R.string.progress_working);
        SaveTask.Result result = new SaveTask.Result(type);

        // Passing null selects the root of the app-specific external files directory rather than a
        // typed subfolder.
        PathUtils pathUtils = PathUtils.fromFile(worker.getContext().getExternalFilesDir(null));

        File outputFile = new File(pathUtils.getJavaFile(), type.fileName);
        result.saveFile = PathUtils.toStorageFile(outputFile);

        FileOutputStream outputStream = null;

        try {
            // createNewFile returns false when the file already exists, so an existing name is
            // reported as an IOException and the file is not overwritten.
            if (!outputFile.createNewFile()) {
                throw new IOException("Failed to create save-file: " + outputFile.getPath());
            }
            outputStream = new FileOutputStream(outputFile);

            OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
            outputWriter.write(type.output);
            // Pushes the writer's buffered characters into the stream; only the stream itself is
            // closed below.
            outputWriter.flush();
        } catch (Exception e) {
            result.setError(e);
        } finally {
            StringUtils.closeQuietly(outputStream);
        }
        return result;
    }
}
