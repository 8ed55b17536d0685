/*
 * Pager presenter for duplicate clone sets that chooses the starting page: countItems returns the
 * position of the clone set whose md5 equals targetId.
 */
package app.selection2;

import duplicates.CloneSet;
import duplicates.DuplicatesWorker;

import eu.lorvebex.sdn.duplicates.ui.details.DuplicatesDetailsPagerComponent;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import java.util.List;


public final class SelectionFilter extends PagerDataPresenter<CloneSet, DuplicatesWorker, PagerDataPresenter.PagerDataView, DuplicatesDetailsPagerComponent> {
    /**
     * Null by default, in which case countItems returns 0.
     */
    public String targetId;

    public SelectionFilter(SDMServiceControl serviceControl) {
        super(serviceControl, DuplicatesWorker.class);
        targetId = null;
    }

    @Override
    public final int countItems(List<CloneSet> list) {
        if (targetId != null) {
            // For example, if targetId equals the md5 of the third set the result is 2; if no set
            // matches, 0 is returned, the same as a match on the first set.
            for (Object obj : list) {
                if (((CloneSet) obj).md5.equals(targetId)) {
                    return list.indexOf(obj);
                }
            }
        }
        return 0;
    }
}
