/*
 * Describes one setup step: the fragment class that shows it, an action that may be null, a label
 * value, its StepType and whether it is done. SetupEnvelope.isComplete ignores steps that have an
 * action.
 */
package setup2;

import androidx.fragment.app.Fragment;

public interface SetupStep {

    Class<? extends Fragment> getFragment();

    StepAction getAction();

    int getLabel();

    StepType getType();

    boolean isCompleted();

    public interface StepAction {
    }

    public static enum StepType {
        INTRO,
        READ_WRITE_STORAGE,
        MANAGE_STORAGE,
        SAF,
        KITKATISSUE,
        USAGE_STATS,
        LEGACY_HINT,
        NOTIFICATION,
        ACS,
        UNLOCKER,
        BATTERY_OPTIMIZATIONS
    }
}
