package search;

import explorer.ExplorerWorker;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;

/**
 * Pairs each state (kind 0) or event (kind 1) of the explorer's worker with the worker itself.
 */
public final class SearchTaskFactory implements Function<Object, Object> {
    public final ExplorerWorker worker;
    public final int kind;

    public SearchTaskFactory(ExplorerWorker worker, int kind) {
        this.worker = worker;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // The same pair for either kind: the worker first, the emitted value second.
        return new Pair<>(worker, value);
    }
}
