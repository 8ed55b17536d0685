/*
 * Stateless step-state transform shared through INSTANCE; invoke returns the StepState that
 * StepState.copy builds from the given state with false, a fresh StepState.StepResult and 1.
 */
package da;

import app.setup2.StepState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class UsageStatsResetFunction2 extends Lambda<StepState> implements Function1<StepState, StepState> {
    public static final UsageStatsResetFunction2 INSTANCE = new UsageStatsResetFunction2(); 

    public UsageStatsResetFunction2() {
        super(1);
    }

    @Override
    public final StepState invoke(StepState stepState) {
        Preconditions.checkNotNullParameter("it", stepState);
        // UsageStatsStateHandler posts this transform when the step has no result yet and usage
        // access is already granted.
        return StepState.copy(stepState, false, new StepState.StepResult(), 1);
    }
}
