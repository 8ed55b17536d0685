package app.setup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import setup2.SetupStep;
import setup2.StepGroup;

/**
 * Offers the unlocker update step when the unlocker app is installed in a version older than the
 * one this app works with.
 */
public final class UnlockerStepFactory implements StepGroup {
    public static final String UNLOCKER_PACKAGE = "com.example.app";
    public static final long REQUIRED_CODE = 40300;
    public static final String REQUIRED_LABEL = "4.3.0";
    public final Context context;

    public UnlockerStepFactory(Context context) {
        this.context = context;
    }

    /**
     * The installed unlocker, or null when there is none.
     */
    public PackageInfo getUnlocker() {
        try {
            return context.getPackageManager().getPackageInfo(UNLOCKER_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing unlocker means there is nothing to update, so it is not an error.
            return null;
        }
    }

    @Override
    public SetupStep createStep(boolean includeOptional) {
        PackageInfo unlocker = getUnlocker();
        // No step when the unlocker is absent or at least 40300. For example, versionCode 40299
        // gives a step and 40300 gives none.
        if (unlocker == null || unlocker.versionCode >= REQUIRED_CODE) return null;
        return new UnlockerStep(REQUIRED_CODE, REQUIRED_LABEL, null);
    }

    @Override
    public SetupStep.StepType getType() {
        return SetupStep.StepType.UNLOCKER;
    }

    /**
     * This group keeps no steps, so setSteps() and addSteps() do nothing.
     */
    @Override
    public void setSteps(List<? extends SetupStep> list) {
    }

    @Override
    public void addSteps(List<? extends SetupStep> list) {
    }
}
