package activity;

import permissions.PermissionHelper;

/**
 * Activity-side helpers of the setup steps.
 */
public final class ActivityHelper {

    /**
     * Not instantiable; the class only holds nested types.
     */
    private ActivityHelper() {
    }

    /**
     * A setup step that wants the result of the permission request it made.
     */
    public interface OptionsStateListener extends PermissionHelper.OptionsStateListener {
    }
}
