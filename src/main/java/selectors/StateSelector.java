package selectors;

import io.reactivex.rxjava3.functions.Predicate;
import setup2.SetupEnvelope;
import setup2.SetupStep;

/**
 * Lets through the setup envelopes that hold a step of the kind's type; kind 17 is the
 * notification step.
 */
public final class StateSelector implements Predicate<Object> {
    public final int kind;

    public StateSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        // Only kind 17 is handled; any other kind throws rather than letting values through.
        if (kind != 17) throw new IllegalArgumentException("StateSelector kind " + kind);
        for (SetupStep step : ((SetupEnvelope) value).steps) {
            // One notification step anywhere in the envelope is enough to pass it.
            if (step.getType() == SetupStep.StepType.NOTIFICATION) return true;
        }
        return false;
    }
}
