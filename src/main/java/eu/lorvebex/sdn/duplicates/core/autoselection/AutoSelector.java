/*
 * Marks duplicates for deletion by ordering each set's clones with the configured criteria and
 * keeping only the last clone. The criteria are loaded again on every select call and applied in
 * reverse of their stored order, so the first stored criterion sorts last. Each call resets
 * cancelled, and setting it during a run makes select return an empty map.
 */
package eu.lorvebex.sdn.duplicates.core.autoselection;

import eu.lorvebex.sdn.App;

import duplicates.CloneSet;
import duplicates.DuplicatesSettings;
import duplicates.HashedFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class AutoSelector {

    public final static String TAG = App.logTag("AutoSelector");
    public final DuplicatesSettings criterionSource;
    public boolean cancelled = false;

    public AutoSelector(DuplicatesSettings criterionSource) {
        this.criterionSource = criterionSource;
    }

    public final Map<CloneSet, Collection<HashedFile>> select(List<CloneSet> data) {
        cancelled = false;
        long start = System.currentTimeMillis();
        List<Criterion> criteria = criterionSource.loadCriteria();

        Collections.reverse(criteria);

        Map<CloneSet, Collection<HashedFile>> delete = new HashMap<>();


        for (CloneSet set : data) {
            if (cancelled) return Collections.emptyMap();
            Collection<HashedFile> delet = new HashSet<>();
            // Sorting works on a copy, so the set's own clone collection keeps its order.
            List<HashedFile> cloneList = new ArrayList<>(set.clones);
            for (Criterion criterion : criteria) {
                if (cancelled) return Collections.emptyMap();
                criterion.sort(cloneList);
            }

            // Every clone except the last is marked for deletion. For example, if the sorts leave
            // [a, b, c], then a and b are deleted and c is kept. An empty set maps to an empty
            // collection and keep is null.
            if (cloneList.size() > 0) delet.addAll(cloneList.subList(0, cloneList.size() - 1));
            HashedFile keep = cloneList.size() > 0 ? cloneList.get(cloneList.size() - 1) : null;
            timber.log.Timber.tag(TAG).d("We keep %s from %s", keep, set);

            delete.put(set, delet);
        }

        long end = System.currentTimeMillis();
        timber.log.Timber.tag(TAG).d("Performed selection on %d items in %dms", data.size(), end - start);

        return delete;
    }
}
