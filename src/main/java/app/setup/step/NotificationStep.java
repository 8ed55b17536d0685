/*
 * Represents the notification setup step as an optional action result and a skippable flag, with a
 * fixed fragment, label and step type. Equality and hashing cover those two fields, and copy
 * builds a new step from an existing one.
 */
package app.setup.step;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.notification.ui.NotificationFragment;

import setup2.SetupStep;

import checks.Preconditions;

public final class NotificationStep implements SetupStep {

    public final StepAction result;
    public final boolean skippable;

    public NotificationStep() {
        this(null, true);
    }

    public NotificationStep(StepAction result, boolean skippable) {
        this.result = result;
        this.skippable = skippable;
    }

    public static NotificationStep copy(NotificationStep notificationStep,
                                        DefaultResult result, boolean skippable,
                                        int i) {
        // Bit 1 of i keeps the old result and bit 2 keeps the old skippable flag; a clear bit
        // takes the argument. For example, i = 1 keeps the result and uses the new flag.
        StepAction newResult = (i & 1) != 0 ? notificationStep.result : result;
        boolean newSkippable = (i & 2) != 0 ? notificationStep.skippable : skippable;
        // Dereferences the source, so a null notificationStep fails with NullPointerException even
        // when i has no bits set.
        notificationStep.getClass();
        return new NotificationStep(newResult, newSkippable);
    }

    @Override
    public final Class<? extends Fragment> getFragment() {
        return NotificationFragment.class;
    }

    @Override
    public final StepAction getAction() {
        return this.result;
    }

    @Override
    public final boolean isCompleted() {
        // Reports the skippable flag as the completion state.
        return this.skippable;
    }

    @Override
    public final int getLabel() {
        return R.string.setup_notification_title;
    }

    @Override
    public final StepType getType() {
        return StepType.NOTIFICATION;
    }

    /**
     * Declares no equals, so two separate instances are unequal, and steps holding different
     * instances compare unequal too.
     */
    public static final class DefaultResult implements StepAction {
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NotificationStep)) {
            return false;
        }
        NotificationStep other = (NotificationStep) object;
        if (!Preconditions.areEqual(this.result, other.result)) {
            return false;
        }
        return this.skippable == other.skippable;
    }

    @Override
    public int hashCode() {
        int i = this.result == null ? 0 : this.result.hashCode();
        int i2 = i * 31;
        int i3 = this.skippable ? 1 : 0;
        // Adds 1 when skippable; for example, a null result with skippable true gives 0*31+1 = 1.
        return i2 + (i3 != 0 ? 1 : i3);
    }

    @Override
    public String toString() {
        return "NotificationStep(result=" + this.result + ", skippable=" + this.skippable + ')';
    }
}
