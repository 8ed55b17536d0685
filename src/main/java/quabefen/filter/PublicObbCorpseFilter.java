/*
 * Collects Corpse records from every public OBB storage, with no root check. Each storage root is
 * listed at top level, each entry is matched to an owner by the forensics helper, and those judged
 * corpses are kept together with a second read of their content. Cancellation is checked after the
 * listing and after every entry, and any cancellation gives an empty list.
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
import java.util.Iterator;
import java.util.List;

public final class PublicObbCorpseFilter extends CorpseFilter {

    public static final String TAG = App.logTag("QuabeFen", "Worker", "PublicObbCorpseFilter");

    public PublicObbCorpseFilter(QuabeFenWorker mWorker) {
        super(mWorker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        ArrayList<StorageFile> publicObb = (ArrayList<StorageFile>) getStorageManager().getAllStorages(Location.PUBLIC_OBB);
        ArrayList<Corpse> corpses = new ArrayList<>();
        for (StorageFile obbM : publicObb) {
            updateProgressPath(obbM.getPath());
            Logger2.tag(TAG).debug("Reading %s", obbM);
            updateProgressStatus(R.string.progress_searching);
            ReadRequest.Builder readRequest = ReadRequest.Builder.Factory.create(obbM);
            readRequest.setMode(4);
            readRequest.topLevelOnly();
            List<StorageFile> filesAll = readRequest.execute(getIoContext());

            // Corpses found in earlier storages are dropped too.
            if (canceled) return new ArrayList<>();

            Logger2.tag(TAG).debug("Filter %s", obbM);
            updateProgressStatus(R.string.progress_filtering);
            // Read per storage; when true, uncertain owners reach the corpse check instead of
            // being skipped.
            boolean keepStale = worker.settings.isKeepStale();
            List<Corpse> stale = new ArrayList<>();
            // The maximum is reset for each storage, and incrementProgress runs before the name
            // check, so skipped entries still advance progress.
            setProgressMax(filesAll.size());
            Iterator<StorageFile> iterator = filesAll.iterator();
            while (true) {
                // Only logged when every entry was checked
                if (!iterator.hasNext()) {
                    Logger2.tag(TAG).debug("doFilter done");
                    break;
                }
                StorageFile fileCheck = iterator.next();
                incrementProgress();
                // Matching uses contains, so a name like x.nomedia.bak is skipped as well as
                // .nomedia itself.
                if (fileCheck.getName().contains(".nomedia")) {
                    continue;
                }
                Logger2.tag(TAG).debug("Checking: %s", fileCheck);
                OwnerInfo owner = getForensics().identifyOwner(fileCheck);
                StorageHelper.assertSpecificStorageLocation(Location.PUBLIC_OBB, owner);

                // Example: an owned entry is skipped whatever keepStale is; an uncertain one with
                // keepStale false is skipped; an uncertain one with keepStale true goes on to
                // isCorpse.
                if (owner.isExcluded() ||
                        owner.isUncertain() && !keepStale ||
                        owner.isOwned()) {
                    continue;
                }

                if (owner.isCorpse()) {
                    Logger2.tag(TAG).debug("Corpse: %s", fileCheck);
                    Corpse corpse = new Corpse(fileCheck, owner);
                    ReadRequest.Builder builder2 = ReadRequest.Builder.Factory.create(corpse.file);
                    builder2.setMode(6);
                    corpse.content = builder2.execute(getIoContext());
                    stale.add(corpse);
                }
                if (canceled) {
                    // Replacing stale before breaking means nothing is added below, and the
                    // following check returns an empty list.
                    stale = new ArrayList<>();
                    break;
                }
            }
            corpses.addAll(stale);
            if (canceled) return new ArrayList<>();
        }
        return corpses;
    }

}
