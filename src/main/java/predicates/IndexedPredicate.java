package predicates;

import io.reactivex.rxjava3.functions.Predicate;
import setup2.SetupEnvelope;
import setup2.SetupStep;

/**
 * Lets through the setup envelopes that hold a step of the kind's type; kind 15 is the legacy
 * hint step.
 */
public final class IndexedPredicate implements Predicate<Object> {
    public final int kind;

    public IndexedPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        // Only kind 15 is handled; any other kind throws on the first tested value.
        if (kind != 15) throw new IllegalArgumentException("IndexedPredicate kind " + kind);
        // The value must be a SetupEnvelope; an envelope with no steps never passes.
        for (SetupStep step : ((SetupEnvelope) value).steps) {
            if (step.getType() == SetupStep.StepType.LEGACY_HINT) return true;
        }
        return false;
    }
}
