package app.setup2;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.usagestats.ui.UsageStatsFragment;

import setup2.SetupStep;

import checks.Preconditions;

/**
 * Setup step for the usage stats screen; equality and hash cover skippable and result.
 */
public final class StepState implements SetupStep {
    public final boolean skippable;
    public final StepAction result;

    public StepState() {
        // By default the step is skippable and has no action.
        this(null, true);
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        return UsageStatsFragment.class;
    }

    @Override
    public int getLabel() {
        return R.string.label_usage_stats;
    }

    @Override
    public final boolean isCompleted() {
        return this.skippable;
    }

    @Override
    public StepType getType() {
        return StepType.USAGE_STATS;
    }

    @Override
    public StepAction getAction() {
        return this.result;
    }

    public StepState(StepAction result, boolean skippable) {
        this.skippable = skippable;
        this.result = result;
    }

    // Copies the step, taking the fields whose bit is set in the mask from the original
    public static StepState copy(StepState original, boolean skippable, StepResult result, int n) {
        boolean newSkippable = (n & 0x1) != 0 ? original.skippable : skippable;
        StepAction newResult = (n & 0x2) != 0 ? original.result : result;
        return new StepState(newResult, newSkippable);
    }

    public final int hashCode() {
        // Combines skippable as 0 or 1 times 31 with the result's hash, and a null result adds 0.
        return (this.skippable ? 1 : 0) * 31 + ((this.result == null) ? 0 : this.result.hashCode());
    }

    public final boolean equals(Object object) {
        boolean bl = true;
        if (this == object) return true;
        if (!(object instanceof StepState)) {
            return false;
        }
        object = (StepState)object;
        if (this.skippable != ((StepState)object).skippable) {
            return false;
        }
        if (!Preconditions.areEqual(this.result, ((StepState)object).result)) {
            return false;
        }
        return bl;
    }

    public final String toString() {
        return "StepState(skippable=" + this.skippable + ", result=" + this.result + ')';
    }

    public static final class StepResult implements SetupStep.StepAction {

    }

}
