/*
 * Collects Corpse records from every public-media storage, with no root check. Each storage root
 * is listed at top level, entries are matched to an owner by the forensics helper, and those
 * judged corpses are kept with a second read of their content. Cancellation is checked after each
 * listing and after each entry, and any cancellation returns an empty list rather than partial
 * results.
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

public final class PublicMediaCorpseFilter extends CorpseFilter {

    public static final String TAG = App.logTag("QuabeFen", "Worker", "PublicMediaCorpseFilter");

    public PublicMediaCorpseFilter(QuabeFenWorker mWorker) {
        super(mWorker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        ArrayList<StorageFile> publicMedia = (ArrayList<StorageFile>) getStorageManager().getAllStorages(Location.PUBLIC_MEDIA);
        ArrayList<Corpse> corpses = new ArrayList<>();
        for (StorageFile mediaM : publicMedia) {
            updateProgressPath(mediaM.getPath());
            Logger2.tag(TAG).debug("Reading: %s", mediaM.getPath());
            updateProgressStatus(R.string.progress_searching);
            ReadRequest.Builder readRequest = ReadRequest.Builder.Factory.create(mediaM);
            readRequest.setMode(4);
            readRequest.topLevelOnly();
            List<StorageFile> filesAll = readRequest.execute(getIoContext());
            // Returning here also drops corpses from storages already filtered.
            if (canceled) return new ArrayList<>();

            Logger2.tag(TAG).debug("Filtering: %s", mediaM.getPath());
            updateProgressStatus(R.string.progress_filtering);
            // When true, uncertain owners are not skipped and can still be kept if they are also
            // judged corpses.
            boolean keepStale = worker.settings.isKeepStale();
            List<Corpse> stale = new ArrayList<>();
            // Progress restarts per storage, and entries skipped by name are counted too, so the
            // count reaches this listing's size.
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
                // Uses contains rather than equals, so any name with .nomedia in it, such as
                // a.nomedia.old, is skipped; it has still been counted in progress above.
                if (fileCheck.getName().contains(".nomedia")) continue;

                Logger2.tag(TAG).debug("Checking: %s", fileCheck.getName());
                OwnerInfo owner = getForensics().identifyOwner(fileCheck);
                StorageHelper.assertSpecificStorageLocation(Location.PUBLIC_MEDIA, owner);
                // Excluded and owned entries are always skipped; an uncertain one only when
                // keepStale is false.
                if (owner.isExcluded() ||
                        owner.isUncertain() && !keepStale ||
                        owner.isOwned()) {
                    continue;
                }
                if (owner.isCorpse()) {
                    Logger2.tag(TAG).debug("Corpse: %s", fileCheck.getName());
                    Corpse corpse = new Corpse(fileCheck, owner);
                    ReadRequest.Builder builder2 = ReadRequest.Builder.Factory.create(corpse.file);
                    builder2.setMode(6);
                    corpse.content = builder2.execute(getIoContext());
                    stale.add(corpse);
                }
                if (canceled) {
                    // Emptying stale leaves nothing for the addAll below, and the return after it
                    // yields an empty list.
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
