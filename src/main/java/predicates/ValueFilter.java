package predicates;

import eu.lorvebex.sdn.main.core.SDMService;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * Filter steps of the scheduler screen: kinds 5 (SchedulerPresenter, before it shows the stored
 * settings) and 6 (SchedulerManagerFragment, before it opens the schedule dialog) let the service
 * pass once it has set up its workers.
 */
public final class ValueFilter implements Predicate<Object> {
    public final int kind;

    public ValueFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        // The value must be the SDMService; a null taskRegistry means its workers are not set up
        // yet.
        return ((SDMService) value).taskRegistry != null;
    }
}
