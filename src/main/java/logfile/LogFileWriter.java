package logfile;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import eu.lorvebex.sdn.App;
import timber.log.Timber;

/**
 * A log tree that writes every log line to a file while its writer is open (the recorder opens
 * and closes it).
 */
public final class LogFileWriter extends Timber.Tree {
    public static final String TAG = App.logTag("FileLogger");
    public final File file;
    public OutputStreamWriter writer;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);

    public LogFileWriter(File file) {
        this.file = file;
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        // While no writer is set, lines are dropped, not kept for later.
        if (writer == null) {
            return;
        }
        try {
            // The priority is written as its number, for example 3 for debug.
            writer.write(format.format(new Date()) + "  " + priority + "/" + tag + ": " + message + "\n");
            // Each line is flushed, so it reaches the file even if the process dies next.
            writer.flush();
        } catch (IOException e) {
            // This goes to android Log directly, so a failed write does not come back through the
            // Timber trees.
            Log.e(TAG, "Failed to write log line", e);
        }
    }

    @Override
    public String toString() {
        return "LogFileWriter(file=" + file + ")";
    }
}
