package da;

import app.setup2.StepState;
import pd.Function1;
import qd.LambdaBase;
import qd.Preconditions;

/**
 * Resets the step: not skippable, with a new empty StepResult; the trailing 1 is passed through to
 * copy unchanged.
 */
public final class UsageStatsResetFunction extends LambdaBase implements Function1<StepState, StepState> {
    public static final UsageStatsResetFunction INSTANCE = new UsageStatsResetFunction(); 

    public UsageStatsResetFunction() {
        super(1);
    }

    @Override
    public final StepState invoke(StepState stepState) {
        Preconditions.checkNotNullParameter("it", stepState);
        return StepState.copy(stepState, false, new StepState.StepResult(), 1);
    }
}
