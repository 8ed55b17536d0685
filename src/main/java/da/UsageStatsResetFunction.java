/*
 * Stateless step-state transform shared through INSTANCE; invoke returns the StepState that
 * StepState.copy builds from the given state with false, a fresh StepState.StepResult and 1.
 */
package da;

import app.setup2.StepState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class UsageStatsResetFunction extends Lambda<StepState> implements Function1<StepState, StepState> {
    public static final UsageStatsResetFunction INSTANCE = new UsageStatsResetFunction(); 

    public UsageStatsResetFunction() {
        super(1);
    }

    @Override
    public final StepState invoke(StepState stepState) {
        Preconditions.checkNotNullParameter("it", stepState);
        // A new StepResult is created on every call, so no result object is shared between the
        // states returned.
        return StepState.copy(stepState, false, new StepState.StepResult(), 1);
    }
}
