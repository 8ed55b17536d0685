/*
 * Keeps user-made filters as one JSON file each in a private folder, and keeps each filter's
 * on/off state in shared preferences under the filter's identifier. Construction creates the
 * folder if needed, then moves filters from a legacy store into it through writeFilter and deletes
 * that store; import errors are only logged. readFilter and writeFilter convert a SavedFilter to
 * and from JSON with the SavedFilter adapter. deleteFilter removes both the file and the
 * preference entry, and isFilterActive reads that entry, falling back to the filter's default.
 */
package garbenex.filter;

import app.core.RootManager;

import android.content.SharedPreferences;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.CustomFilterStore;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;

import com.squareup.moshi.JsonReader;

import okio.BufferedSource;
import okio.Okio;

import core.task.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Set;

import logging.Logger2;

import org.json.JSONException;

import util.StringUtils;

import checks.Preconditions;

public final class FilterManager {
    public static final String TAG = App.logTag("GarbeNex", "FilterManager");
    public final Set<StockFilterFactory> genericFactories;
    public final SharedPreferences preferences;
    public final RootManager rootManager;
    public final Set<StockFilterFactory> specificFactories;
    public final File userFilterDir;
    /** The same factories and folder under the names the worker and the user filter screen read. */
    public final Set<StockFilterFactory> stockFilters;
    public final Set<StockFilterFactory> extraStockFilters;
    public final File filterDir;

    public FilterManager(SDMContext sdmContext, RootManager rootManager1, Set<StockFilterFactory> genericFactories1, Set<StockFilterFactory> specificFactories1) {
        Preconditions.checkNotNullParameter("sdmContext", sdmContext);
        Preconditions.checkNotNullParameter("rootManager", rootManager1);
        Preconditions.checkNotNullParameter("genericFactories", genericFactories1);
        Preconditions.checkNotNullParameter("specificFactories", specificFactories1);
        this.rootManager = rootManager1;
        this.genericFactories = genericFactories1;
        this.specificFactories = specificFactories1;
        // Both alias the passed sets rather than copying them: stockFilters is the specific set
        // and extraStockFilters is the generic set.
        this.stockFilters = specificFactories1;
        this.extraStockFilters = genericFactories1;
        // Mode 0 is Context.MODE_PRIVATE; keys are filter identifiers, and values are booleans
        // saying whether each filter is on.
        this.preferences = sdmContext.getContext().getSharedPreferences("garbenex_filter_preferences_v4", 0);
        File ref = PathUtils.build(sdmContext.getEnv().getFilesDir().javaFile, new String[]{"garbenex_user_filter"}).javaFile;
        Preconditions.checkNotNullExpression("build(sdmContext.env.fil\u2026USER_FILTER_DIR).javaFile", ref);
        this.userFilterDir = ref;
        this.filterDir = ref;
        // A failed mkdirs is only logged; later writes into the directory then fail.
        if (!this.userFilterDir.exists()) {
            if (!this.userFilterDir.mkdirs()) {
                Logger2.tag(TAG).error("Failed to create user filter dir.");
            }
        }

        try {
            // Each legacy filter is written before the legacy store is deleted. A failed write
            // throws IOException, skips the delete and keeps the legacy data for the next
            // construction. Any files written before the failure are replaced on that next run.
            for (SavedFilter lcs : CustomFilterStore.loadCustomFilters(sdmContext)) {
                Preconditions.checkNotNullExpression("filter", lcs);
                writeFilter(lcs, this.userFilterDir);
                Logger2.tag(TAG).info("Imported filter: %s", lcs.getLabel());
            }
            if (CustomFilterStore.deleteSavedFilters(sdmContext)) {
                Logger2.tag(TAG).info("Deleted legacy filter file.");
            }
        } catch (JSONException e1) {
            Logger2.tag(TAG).warn(e1, "Legacy import failed");
        } catch (IOException e1) {
            Logger2.tag(TAG).warn(e1, "Legacy import failed");
        }
    }

    /**
     * Parses one filter file. createdDate is taken from the file's last-modified time, not from
     * the JSON, so rewriting the file changes it. A null parse becomes IOException, and every
     * failure, checked ones included, is rethrown unchanged through rethrow, so callers can get
     * exceptions the signature does not declare.
     */
    public static SavedFilter readFilter(File file) {
        try {
            SavedFilter.AdapterHolder adapter = new SavedFilter.AdapterHolder();
            JsonReader jr = null;
            try {
                BufferedSource rw = Okio.buffer(Okio.source(new FileInputStream(file)));
                jr = JsonReader.of(rw);
                SavedFilter fe = (SavedFilter) adapter.jsonAdapter.fromJson(jr);
                if (fe == null) {
                    throw new IOException("Failed to read: " + file.getPath());
                } else {
                    fe.createdDate = new Date(file.lastModified());
                    return fe;
                }
            } finally {
                // Closing the JSON reader also closes the buffered file source it reads from.
                StringUtils.closeQuietly(jr);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * file is the target directory, not the filter file. The filter is written to getFileName()
     * inside it, and any file already there with that name is replaced.
     */
    public static void writeFilter(SavedFilter savedFilter, File file) throws IOException {
        Preconditions.checkNotNullParameter("path", file);
        // An unwritable directory makes this throw with nothing saved.
        if (!file.canWrite()) throw new IOException("Filter directory is not writable: " + file.getPath());

        SavedFilter.AdapterHolder adapter = new SavedFilter.AdapterHolder();
        String data = adapter.jsonAdapter.toJson(savedFilter);
        File savefile = new File(file, savedFilter.getFileName());

        // Delete and create failures are only logged. FileWriter still truncates or creates the
        // file, and it throws IOException if it cannot.
        if (savefile.exists()) {
            boolean status = savefile.delete();
            if (!status) {
                Logger2.tag(TAG).error("Failed to delete existing savefile: %s", savefile);
            }
        }

        FileWriter writer = null;
        try {
            boolean status = savefile.createNewFile();
            if (!status) {
                Logger2.tag(TAG).error("Failed to create new savefile: %s", savefile);
            }
            writer = new FileWriter(savefile);
            writer.write(data);
            writer.flush();
            // Closing here lets a close error reach the caller as IOException; the close in
            // finally covers the case where write or flush throws first.
            writer.close();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger2.tag(TAG).logException(e);
                }
            }
        }
        // The debug log includes the full JSON of the saved filter.
        Logger2.tag(TAG).debug("Saved filter: %s\n%s", savefile.getPath(), data);
    }

    public final void deleteFilter(SavedFilter filter) {
        File target = new File(userFilterDir, filter.getFileName());
        // The preference entry is cleared only after a successful delete. If the file is missing
        // or locked, the stored on/off state stays and an error is logged.
        boolean status = target.delete();
        if (status) {
            preferences.edit().remove(filter.getIdentifier()).apply();
            Logger2.tag(TAG).debug("Deleted UserFilter:%s", filter);
        } else {
            Logger2.tag(TAG).error("Failed to delete user filter: %s", filter);
        }
    }

    public final boolean isFilterActive(Filter filter) {
        // A filter that was never toggled has no entry and reports isDefaultActive().
        return preferences.getBoolean(filter.getIdentifier(), filter.isDefaultActive());
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site, and the cast is erased, so the original throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // rethrow(...); the method never returns.
        throw (T) thrown;
    }
}
