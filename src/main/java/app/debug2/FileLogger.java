/*
 * Starts logging to a file once. It opens an append-mode writer on the given file, writes a start
 * header, and plants the LogFileWriter into Timber so that later Timber log calls also reach it.
 * The single logWriter field guards against a second start.
 */
package app.debug2;

import android.util.Log;

import eu.lorvebex.sdn.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import logfile.LogFileWriter;

import lombok.SneakyThrows;

public final class FileLogger {
    public static final String TAG = App.logTag("Recorder");

    public LogFileWriter logWriter;

    /**
     * Lombok's SneakyThrows lets the IOException from closing the writer escape unchecked.
     */
    @SneakyThrows
    public final void start(File file)  {
        if (this.logWriter != null) return;

        LogFileWriter writer = new LogFileWriter(file);
        // This is set before the file is opened, so any later call returns at the check above even
        // if opening fails.
        this.logWriter = writer;

        synchronized (writer) {
            if (writer.writer == null) {
                writer.file.getParentFile().mkdirs();
                if (writer.file.createNewFile()) {
                    Log.i(LogFileWriter.TAG, "File logger writing to " + writer.file.getPath());
                }
                // setReadable(true, false) grants read access to all users, not just the owner.
                if (writer.file.setReadable(true, false)) {
                    Log.i(LogFileWriter.TAG, "Debug run log read permission set");
                }

                try {
                    // The file is opened in append mode, so an existing file keeps its content and
                    // gains a new header.
                    writer.writer = new OutputStreamWriter(new FileOutputStream(writer.file, true));
                    Writer it = writer.writer;
                    it.write("=== BEGIN ===\n");
                    it = writer.writer;
                    it.write("SD Maid logfile: " + writer.file + '\n');
                    it = writer.writer;
                    it.flush();
                    Log.i(LogFileWriter.TAG, "File logger started.");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed open removes the file, but the writer is still planted in Timber
                    // below.
                    writer.file.delete();

                    Writer it = writer.writer;
                    if (it != null) {
                        it.close();
                    }
                }
            }
        }

        timber.log.Timber.plant(writer);
        timber.log.Timber.tag(TAG).i("Now logging to file!");
    }
}
