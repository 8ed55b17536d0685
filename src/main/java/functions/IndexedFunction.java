package functions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import searcher.SearcherWorker;

/**
 * Stream steps of several screens in one class, picked by kind:
 * 5 switches from the searcher worker to its stream of results,
 * 6 copies a result list so that later steps may sort it,
 * 14 pairs a purchase with the billing service in owner.
 */
public final class IndexedFunction implements Function<Object, Object> {
    public final int kind;
    public final Object owner;

    public IndexedFunction(int kind) {
        // owner stays null, so kind 14 then pairs null with the value.
        this(kind, null);
    }

    public IndexedFunction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 5:
                return ((SearcherWorker) value).dataSubject;
            case 6:
                // A fresh copy, so sorting in a later step never reorders the list the earlier
                // step emitted.
                return new ArrayList<>((List<?>) value);
            case 14:
                // The owner comes first in the pair and the value second.
                return new kotlin.Pair<>(owner, value);
            default:
                // An unknown kind fails on first use, not at construction.
                throw new UnsupportedOperationException("IndexedFunction kind " + kind);
        }
    }
}
