package quabefen.filter;

import app.forensics.FileForensics;
import app.forensics.OwnerInfo;
import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;
import app.root.RootContext;

import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of leftover the corpse finder looks for. A filter reports its progress to the listener
 * the worker sets while it runs, and stops with no result once canceled is set.
 */
public abstract class CorpseFilter {
    public final QuabeFenWorker worker;
    /**
     * Set from another thread; volatile so the running search sees it at its next check.
     */
    public volatile boolean canceled;
    /**
     * Set by the worker while the filter runs and may be null; each call copies it once so it
     * cannot turn null between the check and the call.
     */
    public volatile FilterListener listener;
    public int progress;
    public int progressMax;

    public CorpseFilter(QuabeFenWorker worker) {
        this.worker = worker;
    }

    public abstract ArrayList<Corpse> findCorpses();

    public interface FilterListener {
        void onPrimaryText(String message);

        /**
         * A max of -1 means the amount of work is unknown.
         */
        void onProgress(int progress, int max);

        void onSecondaryText(String message);
    }

    public final StorageManager getStorageManager() {
        return worker.getStorageManager();
    }

    public final SmartIO getIoContext() {
        return worker.getIoContext();
    }

    public final FileForensics getForensics() {
        return worker.getForensics();
    }

    public final RootContext getRootContext() {
        return worker.getRootContext();
    }

    /**
     * Takes a string resource id, resolved through the worker.
     */
    public final void updateProgressStatus(int stringRes) {
        FilterListener listener = this.listener;
        if (listener != null) listener.onPrimaryText(worker.getString(stringRes));
    }

    public final void updateProgressPath(String path) {
        FilterListener listener = this.listener;
        if (listener != null) listener.onSecondaryText(path);
    }

    /**
     * Resets progress to 0, so each storage's filtering counts from the start.
     */
    public final void setProgressMax(int max) {
        progress = 0;
        progressMax = max;
        FilterListener listener = this.listener;
        if (listener != null) listener.onProgress(progress, progressMax);
    }

    /**
     * Called before an item is handled, so the first item reports 1 of max.
     */
    public final void incrementProgress() {
        progress++;
        FilterListener listener = this.listener;
        if (listener != null) listener.onProgress(progress, progressMax);
    }

    /**
     * The corpses among the top level items of the location's storages, or, with filesOnly, among
     * all files below them. Canceling returns an empty list.
     */
    public final ArrayList<Corpse> findCorpsesIn(Location location, boolean filesOnly) {
        ArrayList<Corpse> corpses = new ArrayList<>();
        // Storages are searched one after another; progress restarts for each.
        for (StorageFile storage : getStorageManager().getAllStorages(location)) {
            updateProgressPath(storage.getPath());
            updateProgressStatus(R.string.progress_searching);
            ReadRequest.Builder read = ReadRequest.Builder.Factory.create(storage);
            // LEVEL_CONTENT reads only the direct children; LEVEL_ALL reads everything below.
            read.setMode(filesOnly ? ReadRequest.LEVEL_ALL : ReadRequest.LEVEL_CONTENT);
            // Copied into a new list so removeIf does not touch the list the read returned.
            List<StorageFile> items = new ArrayList<>(read.execute(getIoContext()));
            // Canceling drops what was already found on earlier storages, too.
            if (canceled) return new ArrayList<>();
            if (filesOnly) {
                items.removeIf(item -> item.isDirectory());
            }
            updateProgressStatus(R.string.progress_filtering);
            // Read once per storage, so a change only counts from the next storage on.
            boolean keepStale = worker.settings.isKeepStale();
            setProgressMax(items.size());
            for (StorageFile item : items) {
                incrementProgress();
                OwnerInfo ownerInfo = getForensics().identifyOwner(item);
                // && binds before ||: uncertain owners are skipped only without keepStale. Items
                // the forensics place in another location are skipped, too.
                if (ownerInfo.location.location != location || ownerInfo.isExcluded() || ownerInfo.isUncertain() && !keepStale || ownerInfo.isOwned()) {
                    continue;
                }
                // Whatever passes yet is no corpse is neither kept nor reported.
                if (ownerInfo.isCorpse()) {
                    Corpse corpse = new Corpse(item, ownerInfo);
                    // The corpse carries everything below it, read recursively, so its content can
                    // be handled with it.
                    corpse.content = ReadRequest.Builder.Factory.create(item).setMode(ReadRequest.LEVEL_ALL).execute(getIoContext());
                    corpses.add(corpse);
                }
                if (canceled) return new ArrayList<>();
            }
        }
        return corpses;
    }
}
