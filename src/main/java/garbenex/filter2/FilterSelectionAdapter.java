/*
 * Presents Filter items from the GarbeNexWorker through PagerDataPresenter and maps the query
 * identifier to a position in the filter list.
 */
package garbenex.filter2;

import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import garbenex.GarbeNexWorker;

import java.util.List;

import eu.lorvebex.sdn.garbenex.ui.details.FilterDetailsPagerComponent;

public final class FilterSelectionAdapter extends PagerDataPresenter<Filter, GarbeNexWorker, PagerDataPresenter.PagerDataView, FilterDetailsPagerComponent> {
    public String query;

    public FilterSelectionAdapter(SDMServiceControl serviceControl) {
        super(serviceControl, GarbeNexWorker.class);
    }

    // Position of the filter whose identifier matches the query, or 0.
    @Override
    public final int countItems(List<Filter> list) {
        // With query "b" and filters identified a, b, c, this returns 1. A null query or no match
        // yields 0. indexOf uses equals, so an earlier equal filter's index would be returned.
        String identifier = this.query;
        if (identifier != null) {
            for (Filter filter : list) {
                if (filter.getIdentifier().equals(identifier)) {
                    return list.indexOf(filter);
                }
            }
        }
        return 0;
    }
}
