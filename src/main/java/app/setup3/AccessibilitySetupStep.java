/*
 * Value object for the accessibility-service setup step. It has a fixed ACS type, label and
 * fragment, plus two fields: a skippable flag and an optional action. isCompleted returns the
 * skippable flag. equals, hashCode and toString are built from the same two fields, so two steps
 * with equal fields are interchangeable as keys.
 */
package app.setup3;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.acs.ui.ACSSetupFragment;

import setup2.SetupStep;

import java.util.Objects;

public final class AccessibilitySetupStep implements SetupStep {
    public final boolean skippable;

    public AccessibilitySetupStep() {
        // Default step: no action, and skippable.
        this(null, true);
    }

    public AccessibilitySetupStep(StepAction result, boolean skippable) {
        this.skippable = skippable;
        this.result = result;
    }

    public final StepAction result;

    // Copies a step; each set bit in mask keeps that value of the given step (1: skippable, 2: result)
    public static AccessibilitySetupStep copy(AccessibilitySetupStep step, boolean skippable, AccessibilityStepResult result, int mask) {
        // Example: mask 3 yields a step equal to the given one, while mask 0 takes both arguments
        // and ignores the given step.
        boolean newSkippable = (mask & 1) != 0 ? step.skippable : skippable;
        StepAction newResult = (mask & 2) != 0 ? step.result : result;
        return new AccessibilitySetupStep(newResult, newSkippable);
    }

    /** copy under the name of the Kotlin copy with defaults that the state functions call. */
    public static AccessibilitySetupStep copy$default(AccessibilitySetupStep step, boolean skippable, AccessibilityStepResult result, int mask) {
        return copy(step, skippable, result, mask);
    }

    @Override
    public boolean isCompleted() {
        // Completion is the skippable flag itself, so a step the provider built with force=true
        // (skippable false) counts as not completed.
        return skippable;
    }

    @Override
    public StepType getType() {
        return StepType.ACS;
    }

    @Override
    public int getLabel() {
        return R.string.label_accessibility_service;
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        return ACSSetupFragment.class;
    }

    @Override
    public StepAction getAction() {
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccessibilitySetupStep)) {
            return false;
        }
        AccessibilitySetupStep other = (AccessibilitySetupStep) o;
        if (skippable != other.skippable) {
            return false;
        }
        return Objects.equals(result, other.result);
    }

    @Override
    public int hashCode() {
        // Example: skippable true with no result hashes to 31, and skippable false with no result
        // hashes to 0.
        int hash = (skippable ? 1 : 0) * 31;
        return hash + (result == null ? 0 : result.hashCode());
    }

    @Override
    public String toString() {
        return "ACSSetupSetupStep(skippable=" + skippable + ", result=" + result + ")";
    }

    /**
     * Marker action with no state. It does not override equals, so two separate instances make
     * otherwise equal steps unequal.
     */
    public static final class AccessibilityStepResult implements StepAction {
    }
}
