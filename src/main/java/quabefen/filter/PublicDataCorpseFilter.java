/*
 * Collects Corpse records from every public-data storage, with no root check. Each storage root is
 * listed at top level, each entry not named hosts or lost+found is given to the forensics helper
 * to find its owner, and entries judged corpses are kept with a second read of their content.
 * Cancellation is checked after each listing and after each storage is filtered, and either point
 * returns an empty list.
 */
package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;
import app.forensics.OwnerInfo;
import core.task.ReadRequest;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class PublicDataCorpseFilter extends CorpseFilter {

    public static final String TAG = App.logTag("QuabeFen", "Worker", "PublicDataCorpseFilter");

    public PublicDataCorpseFilter(QuabeFenWorker mWorker) {
        super(mWorker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        ArrayList<StorageFile> publicData = (ArrayList<StorageFile>) getStorageManager().getAllStorages(Location.PUBLIC_DATA);
        ArrayList<Corpse> bad = new ArrayList<>();
        for (StorageFile directory : publicData) {
            updateProgressPath(directory.getPath());

            Logger2.tag(TAG).debug("Reading %s", directory);
            updateProgressStatus(R.string.progress_searching);
            ReadRequest.Builder readRequest = ReadRequest.Builder.Factory.create(directory);
            readRequest.setMode(4);
            readRequest.topLevelOnly();
            List<StorageFile> filesAll = readRequest.execute(getIoContext());
            // This drops corpses already gathered from earlier storages as well.
            if (canceled) return new ArrayList<>();

            Logger2.tag(TAG).debug("Filter %s", directory);
            updateProgressStatus(R.string.progress_filtering);
            boolean keepStale = worker.settings.isKeepStale();

            List<Corpse> stale = new ArrayList<>();
            // Skipped names are counted as well, so progress reaches this storage's maximum.
            setProgressMax(filesAll.size());
            for (StorageFile d : filesAll) {
                incrementProgress();
                if (d.getName().equals("hosts") ||
                        d.getName().equals("lost+found")) {
                    continue;
                }
                Logger2.tag(TAG).debug("Checking: %s", d);
                OwnerInfo p = getForensics().identifyOwner(d);
                StorageHelper.assertSpecificStorageLocation(Location.PUBLIC_DATA, p);
                // Example: an uncertain owner with keepStale false is skipped here; with keepStale
                // true it reaches the corpse check, where it is kept only if it is also a corpse.
                if (p.isExcluded() ||
                        (p.isUncertain() && !keepStale) ||
                        p.isOwned()) {
                    continue;
                }
                if (p.isCorpse()) {
                    Logger2.tag(TAG).debug("Corpse: %s", d);
                    Corpse thisOne = new Corpse(d, p);
                    ReadRequest.Builder f = ReadRequest.Builder.Factory.create(thisOne.file);
                    f.setMode(6);
                    thisOne.content = f.execute(getIoContext());
                    stale.add(thisOne);
                }
            }

            Logger2.tag(TAG).debug("doFilter done");
            bad.addAll(stale);
            // Cancellation during filtering is only seen here, after the whole storage is done;
            // bad is replaced, so the return gives an empty list.
            if (canceled) {
                bad = new ArrayList<>();
                break;
            }
        }
        return bad;
    }

}
