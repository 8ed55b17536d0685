package predicates;

import app.core.OptionalValue;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * Filter steps of BaseConditions: kind 29 lets only an OptionalValue that holds a value pass.
 */
public final class RxPredicates implements Predicate {
    public final int kind;

    public RxPredicates(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object o) {
        // The value must be an OptionalValue; one that holds null is filtered out.
        return ((OptionalValue) o).value != null;
    }
}
