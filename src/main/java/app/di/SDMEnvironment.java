package app.di;

import android.content.Context;
import android.os.Environment;

import core.task.PathUtils;
import eu.lorvebex.sdn.App;

/**
 * Where the app and the device keep their files: the app's files folder, the shared storage root
 * and the data partition.
 */
public final class SDMEnvironment {
    public static final String TAG = App.logTag("Environment");
    public static final String LOG_TAG = TAG;
    public final Context context;
    public final PathUtils files;

    public SDMEnvironment(Context context) {
        this.context = context;
        // The files folder is resolved once, at construction. getFiles, getFilesDir and userRoot
        // all return this same object.
        this.files = PathUtils.wrap(context.getFilesDir());
    }

    public PathUtils getFiles() {
        return files;
    }

    public PathUtils getFilesDir() {
        return files;
    }

    /** The app's folder for the command line tools it installs. */
    public PathUtils getBinaryDir() {
        // A new path is built on each call; whether the folder exists is not checked here.
        return PathUtils.build(files.file, "bin");
    }

    /** A folder that a shell without root can always read and write: the app's own files folder. */
    public PathUtils userRoot() {
        return files;
    }

    /**
     * These are static because the platform gives these paths without a Context.
     */
    public static PathUtils externalRoot() {
        return PathUtils.wrap(Environment.getExternalStorageDirectory());
    }

    public static PathUtils dataRoot() {
        return PathUtils.wrap(Environment.getDataDirectory());
    }
}
