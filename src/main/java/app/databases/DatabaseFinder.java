/*
 * Finds database files under a set of roots in two passes through SmartIO. The first pass reads
 * each root with mode 4, reports it to the listener and gathers the results in order without
 * repeats; entries matching any exclusion are then dropped. The second pass reads each remaining
 * entry with mode 6, and DatabaseFilter adds the files that look like databases to the returned
 * set. followSymlinks, exclusions and listener are read during findDatabases, so they must be set
 * before it is called.
 */
package app.databases;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.Exclusion;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.core.ProgressCallback;
import core.task.ReadCallback;
import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

public final class DatabaseFinder {

    public static final String TAG = App.logTag("DatabasesWorker", "DBFinder");
    /**
     * Matched case-sensitively against the end of the file name, so "DATA.DB" does not match
     * ".db".
     */
    public static final List<String> DB_EXTENSIONS = Arrays.asList(".db", ".sqlite", ".sql", ".sql3", ".sqlite3", ".dbs", ".mysql", ".sqr");
    /**
     * Checked only inside DB_DIRECTORIES folders; elsewhere such names already fail, since
     * ".db-wal", ".db-shm" and "-journal" endings match no entry of DB_EXTENSIONS.
     */
    public static final List<String> JOURNAL_EXTENSIONS = Arrays.asList(".db-wal", ".db-shm", "-journal");
    /**
     * Each entry has a separator on both sides, so "/databases/" matches a folder with exactly
     * that name but not "/mydatabases/", and only when the path continues below it.
     */
    public static final List<String> DB_DIRECTORIES = Arrays.asList(
            File.separator + "databases" + File.separator,
            File.separator + "database" + File.separator,
            File.separator + "dbs" + File.separator,
            File.separator + "db" + File.separator,
            File.separator + "sql" + File.separator
    );
    /**
     * Holds Exclusion objects; a first-pass path that matches any one of them is left out of the
     * second pass.
     */
    public final HashSet exclusions;
    public boolean followSymlinks;
    public ProgressCallback listener;
    public final SmartIO worker;

    public DatabaseFinder(SmartIO worker) {
        exclusions = new HashSet();
        this.worker = worker;
    }

    /**
     * Returns a new set on each call; an empty input set gives an empty result without any reads.
     */
    public final HashSet findDatabases(HashSet hashSet) {
        if (followSymlinks) {
            timber.log.Timber.tag(TAG).d("Following symlinks!");
        }
        // A LinkedHashSet keeps first-pass results in read order and drops entries equal to ones
        // already gathered, so overlapping roots do not cause repeated second-pass reads.
        Collection collection = new LinkedHashSet();
        for (StorageFile file : (Iterable<StorageFile>) hashSet) {
            StorageFile file2 = file;
            ProgressCallback callback = listener;
            if (callback != null) {
                callback.onDetail(file2.getPath());
            }
            final ReadRequest.Builder request = ReadRequest.Builder.Companion.from(file2);
            request.setMode(4);
            // Copies the request so it carries the current followSymlinks value.
            request.request = ReadRequest.copy$default(request.request, null, 0, followSymlinks, null, null, false, false, 247);
            collection.addAll(request.execute(worker));
        }
        Iterator itr = ((Iterable) collection).iterator();
        // Removal goes through the iterator so entries can be dropped while walking the set; break
        // stops at the first matching exclusion.
        while (itr.hasNext()) {
            StorageFile file3 = (StorageFile) itr.next();
            String path = file3.getPath();
            for (Exclusion exclusion : (Iterable<Exclusion>) exclusions) {
                if (exclusion.match(path)) {
                    itr.remove();
                    break;
                }
            }
        }
        HashSet databaseFiles = new HashSet();
        int processed = 0;
        Iterator itr2 = ((Iterable) collection).iterator();
        while (itr2.hasNext()) {
            StorageFile file4 = (StorageFile) itr2.next();
            ProgressCallback callback2 = listener;
            // Progress counts only with a listener; processed starts at 0 against the filtered
            // size, so with 3 entries onCount gets (0,3), (1,3) and (2,3).
            if (callback2 != null) {
                callback2.onDetail(file4.getPath());
                ProgressCallback callback3 = listener;
                int count = collection.size();
                callback3.onCount(processed, count);
                processed++;
            }
            final ReadRequest.Builder request2 = ReadRequest.Builder.Companion.from(file4);
            request2.setMode(6);
            request2.request = ReadRequest.copy$default(request2.request, null, 0, followSymlinks, null, null, false, false, 247);
            // Every DatabaseFilter writes into the same databaseFiles set, so matches from all
            // entries end up in the one returned set.
            request2.setCallback(new DatabaseFilter(databaseFiles));
            request2.execute(worker);
        }
        return databaseFiles;
    }

    /**
     * Accepts a read item when it lies under a database-named folder and is not a journal, or,
     * outside such folders, when its name ends with a database extension; either way it must be
     * larger than 1024 bytes.
     */
    public static final class DatabaseFilter implements ReadCallback {
        public final Collection<StorageFile> found;

        public DatabaseFilter(HashSet databaseFiles) {
            found = databaseFiles;
        }

        @Override
        public final void onItem(StorageFile itemFile) {
            boolean databaseSubdir = false;
            for (String str : DB_DIRECTORIES) {
                // ignoreCase is true, so "/Databases/" matches as well.
                if (kotlin.text.StringsKt.contains(itemFile.getPath(), str, true)) {
                    databaseSubdir = true;
                    break;
                }
            }
            boolean databaseSuffix = false;
            String fileName = itemFile.getName();

            if (!databaseSubdir) {
                for (String str : DB_EXTENSIONS) {
                    if (fileName.endsWith(str)) {
                        databaseSuffix = true;
                        break;
                    }
                }
                if (!databaseSuffix) return;
            } else {
                for (String str : JOURNAL_EXTENSIONS) { // Filter out journal files
                    if (fileName.endsWith(str)) return;
                }
            }

            // For example, a 2048-byte /sdcard/app/store.sqlite is added,
            // /data/x/databases/main.db-wal was already rejected as a journal, and a 1024-byte
            // cache.db is rejected here.
            if (itemFile.length() <= 1024) return; // Skip anything at or below 1k

            found.add(itemFile);
        }

    }

}
