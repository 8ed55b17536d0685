/*
 * Describes the battery-optimizations step of the setup flow as an immutable value: the fragment
 * to show, its label and type, an optional action, and a boolean flag. isCompleted returns the
 * flag, and toString prints it as skippable. equals, hashCode and copy all work only from the
 * action and the flag.
 */
package setup.batteryoptimizations;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.batteryoptimizations.ui.BatteryOptimizationsFragment;

import checks.Preconditions;

import setup2.SetupStep;
import setup2.SetupStep.StepAction;
import setup2.SetupStep.StepType;

public final class BatteryOptimizationsStep implements SetupStep {
    public final StepAction result;
    public final boolean skippable;

    public BatteryOptimizationsStep() {
        // No action, and the flag is set to true.
        this(null, true);
    }

    public BatteryOptimizationsStep(StepAction stepAction, boolean z) {
        this.result = stepAction;
        this.skippable = z;
    }

    @Override // setup2.SetupStep
    public Class<? extends Fragment> getFragment() {
        return BatteryOptimizationsFragment.class;
    }

    @Override // setup2.SetupStep
    public StepAction getAction() {
        return this.result;
    }

    @Override // setup2.SetupStep
    public boolean isCompleted() {
        // Returns the skippable flag as completion, so a step built with the no-arg constructor
        // counts as completed.
        return this.skippable;
    }

    @Override // setup2.SetupStep
    public final StepType getType() {
        return StepType.BATTERY_OPTIMIZATIONS;
    }

    @Override // setup2.SetupStep
    public final int getLabel() {
        return R.string.battery_optimizations;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatteryOptimizationsStep)) {
            return false;
        }
        BatteryOptimizationsStep batteryOptimizationsStep = (BatteryOptimizationsStep) obj;
        return Preconditions.areEqual(getAction(), batteryOptimizationsStep.getAction()) && this.skippable == batteryOptimizationsStep.skippable;
    }

    @Override
    public int hashCode() {
        int i;
        StepAction action = getAction();
        // The hash is the action's hash times 31, plus 1 for true or 0 for false. Example: no
        // action with the flag true gives 0 * 31 + 1 = 1.
        int hashCode = action == null ? 0 : action.hashCode();
        boolean z = this.skippable;
        if (z) {
            i = 1;
        } else {
            // z is always false here, so i becomes 0.
            i = z ? 1 : 0;
        }
        return (hashCode * 31) + i;
    }

    /**
     * Bit 1 of i keeps the old step's action in place of the given result, and bit 2 keeps its
     * flag in place of z. With i = 3 both come from the old step and the other arguments are
     * ignored; with i = 0 only the arguments are used.
     */
    public static BatteryOptimizationsStep copy(BatteryOptimizationsStep batteryOptimizationsStep, BatteryOptimizationsResult batteryOptimizationsResult, boolean z, int i) {
        StepAction stepAction = batteryOptimizationsResult;
        if ((i & 1) != 0) {
            stepAction = batteryOptimizationsStep.getAction();
        }
        if ((i & 2) != 0) {
            z = batteryOptimizationsStep.isCompleted();
        }
        return new BatteryOptimizationsStep(stepAction, z);
    }

    @Override
    public String toString() {
        return "BatteryOptimizationsStep(result=" + getAction() + ", skippable=" + isCompleted() + ')';
    }

    /**
     * An action type with no members, and the only type copy accepts as a new action.
     */
    public static final class BatteryOptimizationsResult implements StepAction {
    }
}
