package mappers;

import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;
import setup2.SetupEnvelope;
import setup2.SetupStep;

/**
 * Pairs a setup envelope with its step of the kind's type; kind 15 is the notification step.
 */
public final class ResultMapper implements Function<Object, Object> {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Only kind 15 is known. Any other kind throws on the first value.
        if (kind != 15) throw new IllegalArgumentException("ResultMapper kind " + kind);
        SetupEnvelope envelope = (SetupEnvelope) value;
        // The first notification step is paired; later ones are ignored.
        for (SetupStep step : envelope.steps) {
            if (step.getType() == SetupStep.StepType.NOTIFICATION) return new Pair<>(envelope, step);
        }
        // An envelope without a notification step fails the stream.
        throw new java.util.NoSuchElementException("No notification step in " + envelope);
    }
}
