package saf;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.saf.ui.SAFSetupFragment;

import java.util.List;

import setup2.SetupStep;

/**
 * The storage access setup step: the storages to grant, whether the step may be left now, and
 * its result once set.
 */
public final class SafSetupStep implements SetupStep {
    public final List<SafRequest> requests;
    public final boolean skippable;
    public final StepAction result;

    public SafSetupStep(List<SafRequest> requests, boolean skippable, StepAction result) {
        this.requests = requests;
        this.skippable = skippable;
        this.result = result;
    }

    /**
     * A copy that keeps the fields whose bit is set in mask (1 requests, 2 skippable, 4 result)
     * and takes the given values for the others.
     */
    public static SafSetupStep copy$default(SafSetupStep step, boolean skippable, StepAction result, int mask) {
        // requests is always kept and shared, not copied. Example: mask 6 keeps skippable and
        // result; mask 2 keeps skippable and takes the given result.
        return new SafSetupStep(step.requests, (mask & 2) != 0 ? step.skippable : skippable, (mask & 4) != 0 ? step.result : result);
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        return SAFSetupFragment.class;
    }

    @Override
    public StepAction getAction() {
        return result;
    }

    @Override
    public int getLabel() {
        return R.string.label_storage_access;
    }

    @Override
    public StepType getType() {
        return StepType.SAF;
    }

    /**
     * Done once every storage is granted.
     */
    @Override
    public boolean isCompleted() {
        // An empty request list counts as completed.
        for (SafRequest request : requests) {
            if (!request.granted) {
                return false;
            }
        }
        return true;
    }

    public static final class SafSetupResult implements StepAction {
    }

    @Override
    public String toString() {
        return "SafSetupStep(requests=" + requests + ", skippable=" + skippable + ", result=" + result + ")";
    }
}
