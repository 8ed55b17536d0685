/*
 * Drops files that only look like clones because they share an inode. The md5-keyed groups are
 * flattened to one file per inode, then regrouped by md5, and groups left with fewer than two
 * files are removed. The caller's map is changed in place, and each of the three passes reports
 * progress through context.onCount.
 */
package app.failsafe;

import app.core.ProgressCallback;

import duplicates.HashedFile;

import eu.lorvebex.sdn.App;

import logging.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class InodeFailSafe extends FailSafe {

    public static final String TAG = App.logTag("DuplicatesWorker:InodeFailSafe");

    public InodeFailSafe(ProgressCallback context) {
        super(context);
    }

    @Override
    public final void check(HashMap input) {
        // The raw map is taken as md5 (String) to Set<HashedFile>; other contents fail with
        // ClassCastException when read.
        HashMap<String, Set<HashedFile>> cloneMap = input;

        Logger2.tag(TAG).debug(
                "Before InodeFailSafe.check(cloneMap.size()=%d)", cloneMap.size());

        int done;

        // Keeps one file per inode, emptying cloneMap on the way
        HashMap<Object, HashedFile> failSafeMap = new HashMap<>();

        done = 0;
        for (Iterator<Map.Entry<String, Set<HashedFile>>> iterator = cloneMap
                .entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Set<HashedFile>> entry = iterator.next();
            for (HashedFile cloneTest : entry.getValue()) {
                Object inode = cloneTest.getInode();
                if (failSafeMap.containsKey(inode)) {
                    Logger2.tag(TAG).debug(
                            "False clone: %s and %s", cloneTest,
                            failSafeMap.get(inode));
                }
                // A later file with the same inode replaces the earlier one, so the last one
                // iterated survives: f1 and f2 on inode 7 plus f3 on inode 9 leave one of f1/f2
                // under 7 and f3 under 9.
                failSafeMap.put(inode, cloneTest);
            }
            // Removing each group as it is read leaves cloneMap empty for the regrouping pass; the
            // progress total is the shrinking size, so three groups report (1,2), (2,1), (3,0).
            iterator.remove();

            done++;
            context.onCount(done, cloneMap.size());
        }

        done = 0;
        for (Iterator<HashedFile> iterator = failSafeMap.values().iterator(); iterator.hasNext(); ) {
            HashedFile cloneFile = iterator.next();
            iterator.remove();

            Set<HashedFile> freshClones = cloneMap.get(cloneFile.md5);
            if (freshClones == null) {
                freshClones = new HashSet<>();
            }
            freshClones.add(cloneFile);
            cloneMap.put(cloneFile.md5, freshClones);

            done++;
            context.onCount(done, failSafeMap.size());
        }

        done = 0;
        for (Iterator<Map.Entry<String, Set<HashedFile>>> i = cloneMap
                .entrySet().iterator(); i
                .hasNext(); ) {
            Map.Entry<String, Set<HashedFile>> green = i.next();
            // A group whose files all shared one inode is now a single file and is no longer a
            // duplicate.
            if (green.getValue().size() < 2) {
                Logger2.tag(TAG).debug(
                        "Removing now single entry: %s %s", green.getValue(),
                        green.getKey());
                i.remove();
            }

            done++;
            context.onCount(done, cloneMap.size());
        }
        Logger2.tag(TAG).debug(
                "After InodeFailSafe.check(cloneMap.size()=%d)", cloneMap.size());
    }
}
