package mapping;

import eu.lorvebex.sdn.main.core.SDMService;
import io.reactivex.rxjava3.functions.Function;

/**
 * Map steps of the scheduler screen: kind 4 (SchedulerManagerFragment) takes the service out of
 * its binder.
 */
public final class ValueMapper implements Function<Object, Object> {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        // kind is not read. Any value that is not a LocalBinder throws ClassCastException.
        return ((SDMService.LocalBinder) value).service;
    }
}
