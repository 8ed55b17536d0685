package filters;

import io.reactivex.rxjava3.functions.Predicate;

import setup2.SetupEnvelope;
import setup2.SetupStep;

/**
 * Passes the setup envelopes that hold a step of one type (kind 12: the accessibility service
 * step).
 */
public final class SetupStepFilter implements Predicate<SetupEnvelope> {
    public final int kind;

    public SetupStepFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(SetupEnvelope envelope) {
        // Kinds other than 12 look for a null type, so they pass only envelopes that hold a step
        // without one.
        SetupStep.StepType type = kind == 12 ? SetupStep.StepType.ACS : null;
        for (SetupStep step : envelope.steps) {
            if (step.getType() == type) return true;
        }
        return false;
    }
}
