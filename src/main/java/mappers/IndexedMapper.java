package mappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import filterlist.FilterLabelComparator;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;
import setup2.SetupEnvelope;
import setup2.SetupStep;

/**
 * Stream mapping steps of several screens in one class, picked by kind:
 * 13 pairs a setup envelope with its legacy-hint step,
 * 25 sorts the filter list by label,
 * 28 hands on a copy of the exclusion list, so later steps never change the shared one.
 */
public final class IndexedMapper implements Function<Object, Object> {
    public final int kind;

    public IndexedMapper(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(Object value) {
        switch (kind) {
            case 13: {
                SetupEnvelope envelope = (SetupEnvelope) value;
                // The first legacy-hint step is paired. Later ones are ignored.
                for (SetupStep step : envelope.steps) {
                    if (step.getType() == SetupStep.StepType.LEGACY_HINT) {
                        return new Pair<>(envelope, step);
                    }
                }
                // An envelope without that step fails the stream.
                throw new NoSuchElementException("No legacy hint step in " + envelope);
            }
            case 25: {
                // The sort runs on a copy, so the incoming list keeps its order.
                ArrayList sorted = new ArrayList((List) value);
                Collections.sort(sorted, new FilterLabelComparator<>());
                return sorted;
            }
            case 28:
                // This is a shallow copy: the list is new, but its elements are still the shared
                // ones.
                return new ArrayList<>((List<?>) value);
            default:
                // An unknown kind throws on the first value, failing the stream.
                throw new UnsupportedOperationException("IndexedMapper kind " + kind);
        }
    }
}
