/*
 * Decides at construction whether a debug recording should start and, if so, which file path it
 * uses. The path comes from the stored preference, or else from a one-shot trigger file that is
 * deleted when found and replaced by a fresh timestamped path in the external cache. Any path
 * found is pushed into the shared debug options through host.updateOptions.
 */
package app.debug2;

import android.os.Environment;

import app.debug.DebugModule;
import app.debug.DebugSettings;
import app.debug.DebugSettings2;

import app.rx.callbacks.CallbackAdapter;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import kotlin.jvm.internal.Ref;

public final class RecorderModule implements DebugModule {
    public static final String TAG = App.logSubTag("SDMDebug", "RecorderModule");

    public FileLogger recorder;
    public final DebugSettings host;

    public RecorderModule() {
        DebugSettings2 INSTANCE = DebugSettings2.INSTANCE;
        this.host = INSTANCE;
        // Listens for option changes on the IO scheduler, with the CallbackAdapter built around
        // this module as the handler.
        DebugSettings2.options.updates
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackAdapter(13, this), Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION);

        // The path is held in a Ref because SearchTermMatchFunction reads element only when it is
        // invoked.
        final Ref.ObjectRef<String> path = new Ref.ObjectRef<>();
        if (((DebugSettings2) this.host).getPreferences().contains("debug.recorder.path")) {
            path.element = ((DebugSettings2) this.host).getPreferences()
                    .getString("debug.recorder.path", null);
        }

        if (path.element == null) {
            // A trigger file in the app's external files dir forces a debug run
            File triggerFile;
            try {
                triggerFile = new File(((DebugSettings2) this.host).getContext()
                        .getExternalFilesDir(null),
                        "sdm_force_debug_run");
            } catch (Exception e) {
                // If the external files dir lookup throws, the same location is built by hand
                // under external storage.
                triggerFile = new File(Environment.getExternalStorageDirectory(),
                        "/Android/data/" + this.host.getContext().getPackageName()
                                + "/files/sdm_force_debug_run");
            }
            if (triggerFile.exists()) {
                // Deleting the trigger makes it one-shot, so the next start does not force another
                // run.
                if (!triggerFile.delete()) {
                    timber.log.Timber.tag(TAG).w("Failed to consume trigger file");
                }
                path.element = this.newLogFilePath();
            }

        }

        if (path.element != null) {
            // The function sets the second option value to true and the third to this path.
            this.host.updateOptions(new SearchTermMatchFunction(path));
        }
    }

    /** Where a recording goes when no path was asked for. */
    public final String getDefaultPath() {
        return newLogFilePath();
    }

    public final String newLogFilePath() {

        // Example: at 1234 ms since the epoch this gives <external
        // cache>/logfiles/sdmaid_logfile_1234.txt. Each call yields a new name, so getDefaultPath
        // is not stable across calls.
        String name =
                new File(new File(this.host.getContext().getExternalCacheDir(), "logfiles"),
                        "sdmaid_logfile_" + System.currentTimeMillis() + ".txt").getPath();
        return name;
    }
}
