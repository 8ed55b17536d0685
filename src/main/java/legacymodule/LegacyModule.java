package legacymodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.List;

import setup2.SetupStep;
import setup2.StepGroup;

/**
 * Offers the hint that points to the app's successor while that app is not installed, until the
 * user asks not to see it again; asked for all steps, it is always offered.
 */
public final class LegacyModule implements StepGroup {
    public static final String SUCCESSOR_PACKAGE = "com.example.storagecleaner";
    public final Context context;
    public final SharedPreferences preferences;

    public LegacyModule(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public boolean isSuccessorInstalled() {
        try {
            // Only the package's presence matters, hence flags 0. NameNotFoundException means it
            // is not installed.
            context.getPackageManager().getPackageInfo(SUCCESSOR_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public SetupStep createStep(boolean includeOptional) {
        // With includeOptional, the hint is offered even after it was dismissed or the successor
        // was installed.
        if (!includeOptional && (preferences.getBoolean("general.setup.legacyhint.dontshowagain", false) || isSuccessorInstalled())) {
            return null;
        }
        // A new step starts with no outcome and counts as completed.
        return new LegacyState(null, true);
    }

    @Override
    public SetupStep.StepType getType() {
        return SetupStep.StepType.LEGACY_HINT;
    }

    /**
     * The step lists are ignored, because the hint keeps nothing from them.
     */
    @Override
    public void setSteps(List<? extends SetupStep> list) {
    }

    @Override
    public void addSteps(List<? extends SetupStep> list) {
    }
}
