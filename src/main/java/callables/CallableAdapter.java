package callables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import garbenex.filter.FilterManager;

/**
 * Background work of the filter screens; kind 2 builds the stock filters of the factories in
 * first, each marked active as the filter manager (second) has it stored.
 */
public final class CallableAdapter implements Callable<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallableAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object call() {
        // Kind 2 is the only one that runs. Any other kind fails when called, not when built.
        if (kind != 2) throw new IllegalArgumentException("Unknown kind " + kind);
        FilterManager manager = (FilterManager) second;
        ArrayList<TargetedFilter> filters = new ArrayList<>();
        // first must hold StockFilterFactory items and second must be a FilterManager, or the
        // casts fail.
        for (StockFilterFactory factory : (Collection<StockFilterFactory>) first) {
            TargetedFilter filter = factory.build();
            // A newly built filter takes its active flag from the manager's stored state.
            filter.setActive(manager.isFilterActive(filter));
            filters.add(filter);
        }
        return filters;
    }
}
