package quabefen.filter;

import app.forensics.OwnerInfo;
import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import core.task.PathUtils;
import core.task.ReadRequest;
import core.task.StorageFile;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Finds leftovers on the shared storage where the clutter markers know which app keeps files:
 * the items the markers cover below each storage (the outermost, when they nest) whose apps are
 * all gone.
 */
public final class SdCardFilter extends CorpseFilter {
    public SdCardFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        ArrayList<Corpse> corpses = new ArrayList<>();
        // The markers are fetched once and applied to every storage.
        List<Marker> markers = getForensics().markers.getMarkers(Location.SDCARD);
        boolean keepStale = worker.settings.isKeepStale();
        for (StorageFile storage : getStorageManager().getAllStorages(Location.SDCARD)) {
            updateProgressPath(storage.getPath());
            updateProgressStatus(R.string.progress_searching);
            // With the separator appended, a storage at /s never claims paths such as /s2/x, and
            // the rest is the path relative to the storage.
            String prefix = storage.getPath() + File.separator;
            TreeMap<String, StorageFile> marked = new TreeMap<>();
            for (Marker marker : markers) {
                // An empty base path would read the whole storage root, so such markers are
                // skipped.
                if (marker.getPrefixFreeBasePath().isEmpty()) continue;
                ReadRequest.Builder read = ReadRequest.Builder.Factory.create(PathUtils.resolve(storage, marker.getPrefixFreeBasePath()));
                // A direct marker reads only the item itself; others read everything below their
                // base path.
                read.setMode(marker.isPrefixFreeBasePathDirect() ? ReadRequest.LEVEL_ITEM : ReadRequest.LEVEL_ALL);
                for (StorageFile item : read.execute(getIoContext())) {
                    if (item.getPath().startsWith(prefix) && marker.match(Location.SDCARD, item.getPath().substring(prefix.length())) != null) {
                        // Keyed by path, so an item matched by several markers is kept once.
                        marked.put(item.getPath(), item);
                    }
                }
                // Canceling drops the corpses found on earlier storages, too.
                if (canceled) return new ArrayList<>();
            }
            ArrayList<StorageFile> candidates = new ArrayList<>();
            // The TreeMap walks paths in sorted order, and a parent sorts before its descendants,
            // so outer items are added first.
            for (StorageFile item : marked.values()) {
                boolean nested = false;
                for (StorageFile outer : candidates) {
                    // The separator keeps /s/ab from counting as inside /s/a; e.g. /s/a/b is
                    // dropped once /s/a is a candidate.
                    nested |= item.getPath().startsWith(outer.getPath() + File.separator);
                }
                if (!nested) candidates.add(item);
            }
            updateProgressStatus(R.string.progress_filtering);
            setProgressMax(candidates.size());
            for (StorageFile item : candidates) {
                incrementProgress();
                OwnerInfo ownerInfo = getForensics().identifyOwner(item);
                // && binds before ||: uncertain owners are skipped only without keepStale.
                if (ownerInfo.location.location != Location.SDCARD || ownerInfo.isExcluded() || ownerInfo.isUncertain() && !keepStale || ownerInfo.isOwned()) {
                    continue;
                }
                if (ownerInfo.isCorpse()) {
                    Corpse corpse = new Corpse(item, ownerInfo);
                    // The corpse carries everything below it, read recursively.
                    corpse.content = ReadRequest.Builder.Factory.create(item).setMode(ReadRequest.LEVEL_ALL).execute(getIoContext());
                    corpses.add(corpse);
                }
                if (canceled) return new ArrayList<>();
            }
        }
        return corpses;
    }
}
