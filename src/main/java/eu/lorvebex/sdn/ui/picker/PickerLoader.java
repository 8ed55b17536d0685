/*
 * Lists the children of one storage root off the main thread for the picker and returns them as a
 * PickerResult holding the root and a filtered, sorted list. loadInBackground reads the root
 * through a SmartIO source, keeps only directories in the directory modes, drops files whose paths
 * end in none of the configured suffixes, then sorts. The other callbacks follow the
 * AsyncTaskLoader cycle: a finished result is cached in result and redelivered on restart, and a
 * new load runs only when content changed or nothing is cached. The shared querySource is closed
 * and cleared when a result replaces an earlier one, when a load is canceled, or on reset.
 */
package eu.lorvebex.sdn.ui.picker;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;

import results.PickerResult;

import app.sorting.FileComparators;

import java.io.IOException;

import timber.log.Timber;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PickerLoader extends AsyncTaskLoader<Object> {
    public static final String TAG = App.logTag("PickerLoader");

    public final StorageFile root;
    public final PickerActivity.SelectionMode mode;

    /**
     * Created on the first load and reused by later loads until a callback closes it and sets it
     * to null.
     */
    public SmartIO querySource;
    public PickerResult result;
    public final List<String> suffixes;

    public PickerLoader(Context context, StorageFile root, PickerActivity.Args args) {
        super(context);
        this.root = root;
        this.mode = args.mode;
        this.suffixes = args.recentPaths;
    }

    @Override
    public final Object loadInBackground() {
        final long ts = System.currentTimeMillis();
        if (querySource == null) querySource = App.component.getSmartIOProvider().get();

        List<StorageFile> files = null;
        try {
            ReadRequest.Builder request = ReadRequest.Builder.Companion.of(root);
            request.setMode(4);
            request.prepare();
            files = request.execute(querySource);
        } catch (IOException e) {
            Timber.tag(TAG).w(e);
        }

        if (files != null) {
            if (this.mode == PickerActivity.SelectionMode.DIR || this.mode == PickerActivity.SelectionMode.DIRS) {
                Iterator<StorageFile> iter = files.iterator();
                while (iter.hasNext()) {
                    StorageFile f = iter.next();
                    if (!f.isDirectory()) iter.remove();
                }
            }
            // An empty suffix list turns this filter off. Example with suffixes [".mp3"]: "a.mp3"
            // is kept, "b.txt" is removed, and a directory "Music" is kept because only files are
            // tested.
            if (!this.suffixes.isEmpty()) {
                Iterator<StorageFile> iter = files.iterator();
                while (iter.hasNext()) {
                    StorageFile f = iter.next();
                    if (!f.isFile()) continue;  // Only files are checked against the suffixes
                    boolean found = false;
                    for (String suffix : this.suffixes)
                        if (f.getPath().endsWith(suffix)) {
                            found = true;
                            break;
                        }
                    if (!found) iter.remove();
                }
            }

            // Collections.sort is stable, so the second sort by STR_CMP sets the final order and
            // this first sort only orders entries that STR_CMP treats as equal.
            Collections.sort(files, FileComparators.INSTANCE);
            Collections.sort(files, FileComparators.STR_CMP);

        } else {
            files = new ArrayList<>();
        }

        Timber.tag(TAG).d("loadInBackground(" + (System.currentTimeMillis() - ts) + "ms):" + files.size());
        return new PickerResult(this.root, files);
    }

    /**
     * Caches the new result and passes it on only while the loader is started; whenever an earlier
     * result existed, the query source is closed, so the next load opens a new one.
     */
    @Override
    public final void deliverResult(Object o) {
        PickerResult newData = (PickerResult) o;
        if (isReset() && newData != null) {
            if (this.querySource != null) {
                this.querySource.close();
                this.querySource = null;
            }
        }
        final PickerResult oldData = this.result;
        this.result = newData;
        if (isStarted()) super.deliverResult(newData);
        if (oldData != null) {
            if (this.querySource != null) {
                this.querySource.close();
                this.querySource = null;
            }
        }
    }

    @Override
    public final void onStartLoading() {
        if (this.result != null) {
            if (isReset()) {
                if (this.querySource != null) {
                    this.querySource.close();
                    this.querySource = null;
                }
            }
            final PickerResult oldData = this.result;
            this.result = this.result;
            if (isStarted()) super.deliverResult(this.result);
            if (oldData != null) {
                if (this.querySource != null) {
                    this.querySource.close();
                    this.querySource = null;
                }
            }
        }
        // takeContentChanged also clears the flag, so a change reported while stopped causes a
        // single reload here.
        boolean contentChanged = takeContentChanged();
        if (contentChanged || this.result == null) forceLoad();
    }

    @Override
    public final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final void onCanceled(Object o) {
        if (this.querySource != null) {
            this.querySource.close();
            this.querySource = null;
        }
    }

    /**
     * Cancels any running load, then drops the cached result so the next start loads again; the
     * source is closed here only when a result was cached.
     */
    @Override
    public final void onReset() {
        cancelLoad();
        if (this.result != null) {
            if (this.querySource != null) {
                this.querySource.close();
                this.querySource = null;
            }
            this.result = null;
        }
    }
}
