/*
 * Collects Corpse records from every private-data storage, and only runs on a rooted device. For
 * each storage root it lists the top-level entries, asks the forensics helper who owns each one,
 * and keeps the entries judged corpses together with a second read of their own content.
 * Cancellation is checked after each listing and after each entry, and any cancellation returns an
 * empty list instead of partial results.
 */
package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;
import app.forensics.OwnerInfo;
import core.task.ReadRequest;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.exceptions.RootRequiredException;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PrivateDataCorpseFilter extends CorpseFilter {

    public static final String TAG = App.logTag("QuabeFen", "Worker", "PrivateDataCorpseFilter");

    public PrivateDataCorpseFilter(QuabeFenWorker mWorker) {
        super(mWorker);
        // Throwing here keeps an unrooted device from ever reaching findCorpses.
        if (!getRootContext().isRooted()) {
            throw new RootRequiredException("PrivateDataCorpseFilter requires root.");
        }
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        ArrayList<StorageFile> privateData = (ArrayList<StorageFile>) getStorageManager().getAllStorages(Location.PRIVATE_DATA);
        ArrayList<Corpse> corpses = new ArrayList<>();
        for (StorageFile dataM : privateData) {
            updateProgressPath(dataM.getPath());
            Logger2.tag(TAG).debug("Reading %s", dataM);
            updateProgressStatus(R.string.progress_searching);
            ReadRequest.Builder readRequest = ReadRequest.Builder.Factory.create(dataM);
            readRequest.setMode(4);
            readRequest.topLevelOnly();
            List<StorageFile> filesAll = readRequest.execute(getIoContext());
            // Returning here also drops corpses already gathered from earlier storages.
            if (canceled) return new ArrayList<>();

            Logger2.tag(TAG).debug("Filter %s", dataM);
            updateProgressStatus(R.string.progress_filtering);
            // Read once per storage; when true, entries with an uncertain owner are not skipped
            // and may still be kept if they are also judged corpses.
            boolean keepStale = worker.settings.isKeepStale();
            List<Corpse> stale = new ArrayList<>();
            // Progress restarts per storage at this listing's size; every entry is counted before
            // the name check, so 5 entries including hosts still give 5 increments.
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
                if (fileCheck.getName().equals("hosts") ||
                        fileCheck.getName().equals("lost+found")) {
                    continue;
                }
                Logger2.tag(TAG).debug("Checking:%s", fileCheck);
                OwnerInfo ownerInfo = getForensics().identifyOwner(fileCheck);
                StorageHelper.assertSpecificStorageLocation(Location.PRIVATE_DATA, ownerInfo);

                // Excluded and owned entries are always skipped; an uncertain one is skipped only
                // when keepStale is false, otherwise it reaches the corpse check below.
                if (ownerInfo.isExcluded() ||
                        ownerInfo.isUncertain() && !keepStale ||
                        ownerInfo.isOwned()) {
                    continue;
                }

                if (ownerInfo.isCorpse()) {
                    Logger2.tag(TAG).debug("Corpse: %s", fileCheck);
                    Corpse corpse = new Corpse(fileCheck, ownerInfo);
                    ReadRequest.Builder builder2 = ReadRequest.Builder.Factory.create(corpse.file);
                    builder2.setMode(6);
                    corpse.content = builder2.execute(getIoContext());
                    stale.add(corpse);
                }
                if (canceled) {
                    // Emptying stale makes the addAll below add nothing, and the check after it
                    // then returns an empty list.
                    stale = new ArrayList<>();
                    break;
                }
            }
            corpses.addAll(stale);
            if (canceled) {
                return new ArrayList<>();
            }
        }
        return corpses;
    }

}
