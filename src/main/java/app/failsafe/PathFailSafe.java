/*
 * Removes entries that list the same path twice within one md5 group of the caller's map, changing
 * it in place; groups with no repeated path are left as they are, whatever their size.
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

public final class PathFailSafe extends FailSafe {

    public static final String TAG = App
            .logTag(
                    "DuplicatesWorker:PathFailSafe"
            );

    public PathFailSafe(ProgressCallback context) {
        super(context);
    }

    @Override
    public final void check(HashMap input) {
        HashMap<String, Set<HashedFile>> cloneMap = input;

        Logger2.tag(TAG).debug(
                "Before PathFailSafe.check(cloneMap.size()=%d)", cloneMap.size());

        Iterator<Map.Entry<String, Set<HashedFile>>> iterator = cloneMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<HashedFile>> entry = iterator.next();

            HashMap<String, HashedFile> failSafeMap = new HashMap<>();

            for (HashedFile clone : entry.getValue()) {
                // Keyed by path, so repeated paths collapse to one file, the last one iterated.
                failSafeMap.put(clone.getPath(), clone);
            }

            if (failSafeMap.size() != entry.getValue().size()) {
                Logger2.tag(TAG).warn(
                        "Difference after failsafe before: %s, after: %s",
                        entry.getValue(), failSafeMap.values());
                // Example: f1 and f2 at /a plus f3 at /b shrink from 3 to 2, so the group becomes
                // one of f1/f2 plus f3; f1 and f2 both at /a shrink to 1 and the group is dropped.
                if (failSafeMap.size() > 1) {
                    HashSet<HashedFile> failSafeSet = new HashSet<>(
                            failSafeMap.values());
                    // Replacing the value of an existing key is not a structural change to
                    // HashMap, so the running iterator stays valid.
                    cloneMap.put(entry.getKey(), failSafeSet);
                } else {
                    iterator.remove();
                }
            }
        }
        Logger2.tag(TAG).debug(
                "After PathFailSafe.check(cloneMap.size()=%d)", cloneMap.size());
    }
}
