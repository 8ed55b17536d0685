/*
 * Finds groups of identical files under a set of search paths, reporting each phase's status and
 * progress through the shared progress callback. A recursive read of every path fills one set of
 * files through a filter. Those files are grouped by length, dropping lengths held by one file,
 * then hashed with MD5 and regrouped by hex digest, again dropping singles. Surviving groups pass
 * a path fail-safe and an inode fail-safe, become CloneSets with location info, and are sorted.
 * The cancelled flag is checked between phases and while hashing, and a cancelled run returns an
 * empty list.
 */
package duplicates;

import android.content.Context;

import callbacks.FilterCallback;

import app.cleaner.ObjectPool;

import app.core.Checksum;
import app.core.ProgressCallback;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;

import app.failsafe.FailSafe;
import app.failsafe.InodeFailSafe;
import app.failsafe.PathFailSafe;

import app.forensics.FileForensics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

import core.task.ChecksumHolder;
import core.task.ChecksumTask2;
import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

public final class CloneFinder {
    public static final String logTag = App.logTag("Duplicates", "CloneFinder");
    /**
     * Comparator handed to Collections.sort for the final ordering of clone sets; one instance is
     * shared by every finder.
     */
    public static final ObjectPool sortComparator = new ObjectPool(6);
    public final ProgressCallback progressListener;
    public final Context context;
    public final Threshold sizeThreshold;
    public final FailSafe.Empty resultFilter;
    public final SmartIO fileSystem;
    public final FileForensics locator;
    public final Collection<Exclusion> exclusions;
    /**
     * Reset at the start of each findClones call; once true, hashing stops and the run returns an
     * empty list at the next check.
     */
    public boolean cancelled = false;
    /**
     * Time of the last op/s detail report; together with phaseStart it limits the rate text during
     * hashing to about once a second.
     */
    public long lastReport;
    public long phaseStart = 0;
    public long opCount = 0;

    public static final class Threshold {
        public final long minBytes;

        public Threshold(long minBytes) {
            this.minBytes = minBytes;
        }
    }

    public CloneFinder(Context context, SmartIO smartIO, FileForensics fileForensics, ProgressCallback callback, FailSafe.Empty empty, Collection<Exclusion> collection, Threshold threshold) {
        this.lastReport = System.currentTimeMillis();
        this.context = context;
        this.fileSystem = smartIO;
        this.locator = fileForensics;
        this.progressListener = callback;
        this.resultFilter = empty;
        this.exclusions = collection;
        this.sizeThreshold = threshold;
    }

    /**
     * Returns clone sets of at least two files each, or an empty list if the run is cancelled.
     * Example: files a and b of 10 bytes and c of 20 bytes; c is dropped as the only file of its
     * size, a and b are hashed, and if their digests match they form one CloneSet keyed by that
     * digest.
     */
    public final ArrayList<CloneSet> findClones(HashSet<StorageFile> searchPaths) {
        StorageFile file;


        Logger2.tag(logTag).debug("find(searchPathes=%s)", searchPaths);
        cancelled = false;
        Logger2.tag(logTag).debug("Getting all files for %s", searchPaths);
        ProgressCallback progress = progressListener;

        progress.onStatus(R.string.progress_searching);
        progress.onStart();
        // Timing restarts here so each phase's rate text is measured from that phase's own start.
        this.phaseStart = System.currentTimeMillis();
        this.lastReport = System.currentTimeMillis();
        this.opCount = 0;

        HashSet<StorageFile> files = new HashSet<>();
        // The filter is built over this finder and the files set, which the later phases read as
        // the complete list of found files.
        FilterCallback filterCallback = new FilterCallback(8, this, files);
        Iterator<StorageFile> it = searchPaths.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StorageFile path = it.next();

            ReadRequest.Builder builder = ReadRequest.Builder.Companion.from(path);

            // Every search path is read recursively through the same filter, so all paths feed the
            // one files set.
            builder.recursive();
            builder.filter(filterCallback);
            TaskEnqueuer taskEnqueuer = new TaskEnqueuer(files);
            // Only the result listener is replaced, the mask keeps the other values
            builder.request = ReadRequest.copy(
                    builder.request, null,
                    0, false, taskEnqueuer,
                    null, false, false,
                    239
            );
            builder.flags(6);
            builder.execute(fileSystem);
        }
        progress.onDetail(null);
        if (cancelled) {
            return new ArrayList<>();
        }

        // Only files of the same length can be clones
        HashMap<Long, Set<StorageFile>> fileMap = new HashMap<>();
        for (StorageFile file2 : files) {
            // Gets or creates the set for this length and puts it back under it. Example: lengths
            // 10, 10 and 20 give {10=[a, b], 20=[c]}.
            Set<StorageFile> set = fileMap.get(file2.length());
            if (set == null) {
                set = new HashSet<>();
            }
            set.add(file2);
            fileMap.put(file2.length(), set);
        }
        Logger2.tag(logTag).debug("Before size based singles check(fileMap.size()=%d)", fileMap.size());

        Iterator<Set<StorageFile>> it2 = fileMap.values().iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            } else if (it2.next().size() < 2) {
                // Removing through the values iterator deletes the whole map entry, so a length
                // held by one file drops out before any hashing; in the example, 20 goes.
                it2.remove();
            }
        }

        Logger2.tag(logTag).debug("After size based singles check(fileMap.size()=%d)", fileMap.size());

        // A live view of fileMap; the hashing loop removes groups through it, so fileMap empties
        // as hashing proceeds.
        Collection<Set<StorageFile>> fileMapValues = fileMap.values();
        if (cancelled) {
            return new ArrayList<>();
        }
        progress.onStatus(R.string.progress_building_checksums);
        progress.onStart();

        int numFiles = 0;
        Iterator<Set<StorageFile>> valuesIterator = fileMapValues.iterator();
        while (valuesIterator.hasNext()) {
            // Total files left to hash, used as the progress denominator below.
            numFiles += valuesIterator.next().size();
        }
        this.lastReport = System.currentTimeMillis();
        this.phaseStart = System.currentTimeMillis();

        HashMap<String, Set<HashedFile>> cloneMap = new HashMap<>();
        Iterator<Set<StorageFile>> fileIterator = fileMapValues.iterator();

        int count = 0;
        while (fileIterator.hasNext() && !cancelled) {
            Iterator<StorageFile> singleSized = fileIterator.next().iterator();
            // Each length group leaves fileMap once taken, and each file leaves its group once
            // read. The group's own iterator still walks the set after the group is removed from
            // the map.
            fileIterator.remove();
            while (singleSized.hasNext()) {
                // A cancel ends this inner loop here and the outer loop at its condition; the
                // empty-list return comes after the singles check.
                if (cancelled) {
                    break;
                }

                file = singleSized.next();
                singleSized.remove();
                try {
                    ChecksumTask2 task = new ChecksumTask2(file, Checksum.Algorithm.MD5);
                    ChecksumHolder checksumHolder = fileSystem.checksum(task);
                    // A missing checksum becomes an IOException so it takes the same path as a
                    // read failure: logged and left out of every group, but still counted in
                    // progress.
                    if (checksumHolder.getChecksum() == null) {
                        throw new IOException("Invalid checksum for " + file + " : " + checksumHolder);
                    }
                    String md5 = checksumHolder.getChecksum().hexString();
                    Set<HashedFile> cloneSet = cloneMap.get(md5);
                    if (cloneSet == null) {
                        cloneSet = new HashSet<>();
                    }
                    cloneSet.add(new HashedFile(file, md5));
                    cloneMap.put(md5, cloneSet);
                } catch (IOException e) {
                    Logger2.tag(logTag).error(e, "Failed to calculate MD5 for %s", file);
                }
                count++;
                progress.onProgress(count, numFiles);
                // Rate text is files hashed times 1000 over milliseconds since the phase began.
                // Example: 500 files after 2500 ms show (200 op/s).
                if (System.currentTimeMillis() - this.lastReport > 1000) {
                    progress.onDetail("(" + ((int) (((long) (count * 1000)) / (System.currentTimeMillis() - this.phaseStart))) + " op/s)");
                    this.lastReport = System.currentTimeMillis();
                }
            }
        }
        Logger2.tag(logTag).debug("Before checksum based singles check(cloneMap.size()=%d)", cloneMap.size());

        Iterator<Set<HashedFile>> sizeIter = cloneMap.values().iterator();
        count = 0;
        while (sizeIter.hasNext()) {
            // Digest groups with one file are dropped, leaving only files that share both length
            // and MD5.
            if (sizeIter.next().size() < 2) {
                sizeIter.remove();
            }
            count++;
            progress.onProgress(count, cloneMap.size());
        }

        Logger2.tag(logTag).debug("After checksum based singles check(cloneMap.size()=%d)", cloneMap.size());
        Collection<Set<HashedFile>> cloneMapValues = cloneMap.values();
        if (cancelled) {
            return new ArrayList<>();
        }
        progress.onStatus(R.string.confirming_results);
        progress.onStart();


        HashMap<String, Set<HashedFile>> resultMap = new HashMap<>();
        for (Set<HashedFile> fileSet : cloneMapValues) {
            // Every group already has at least two files after the check above. CloneSet's
            // constructor throws for fewer than two, so that rule must still hold after the
            // fail-safes run over resultMap.
            if (fileSet.size() < 2) {
                continue;
            }
            // All members share one digest, so the first member's md5 equals the cloneMap key.
            resultMap.put(fileSet.iterator().next().md5, fileSet);
        }

        ArrayList<FailSafe> failSafes = new ArrayList<>();
        failSafes.add(new PathFailSafe(progress));
        failSafes.add(new InodeFailSafe(progress));
        Iterator<FailSafe> failIterator = failSafes.iterator();
        while (failIterator.hasNext()) {
            // The path fail-safe runs before the inode fail-safe, each over the same map.
            failIterator.next().check(resultMap);

        }

        ArrayList<CloneSet> cloneSets = new ArrayList<>();
        for (Map.Entry<String, Set<HashedFile>> entry : resultMap.entrySet()) {
            cloneSets.add(new CloneSet(entry.getKey(), entry.getValue()));
        }
        if (cancelled) {
            return new ArrayList<>();
        }
        long s = System.currentTimeMillis();
        for (CloneSet set : cloneSets) {
            for (HashedFile hashed : set.clones) {
                // Location info is looked up only for files still in a set after the fail-safes,
                // and the time taken is logged.
                hashed.locationInfo = locator.getLocationInfo(hashed);
            }
        }

        long e2 = System.currentTimeMillis();
        Logger2.tag(logTag).debug("LocationInfos were determined in %dms", e2 - s);

        Logger2.tag(logTag).debug("Sorting...");
        progress.onStatus(R.string.progress_sorting);
        progress.onStart();
        // Sorts in place with the shared comparator; the sorted list is what the caller receives.
        Collections.sort(cloneSets, sortComparator);

        return cloneSets;
    }

}
