package setup.batteryoptimizations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import java.util.List;

import app.core.SdkVersions;
import setup2.SetupStep;
import setup2.StepGroup;

/**
 * Offers the step that asks to exempt the app from battery optimizations, from API 23 on, while
 * the app is not exempt and the user did not opt out; asked for all steps, it is always offered.
 */
public final class BatteryOptimizationsSettings implements StepGroup {
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * The same object as preferences.
     */
    public final SharedPreferences prefs;

    public BatteryOptimizationsSettings(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.prefs = preferences;
    }

    /**
     * Whether the app is exempt from battery optimizations; always so below API 23.
     */
    public boolean isEnabled() {
        // Below API 23 the app is always counted exempt.
        if (!SdkVersions.isAtLeastApi23()) return true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public boolean shouldShowDefault() {
        return isEnabled();
    }

    @Override
    public SetupStep createStep(boolean includeOptional) {
        // Below API 23 there is never a step, even when all steps are asked for.
        if (!SdkVersions.isAtLeastApi23()) return null;
        // Unless all steps are asked for, the opt-out or an existing exemption hides the step.
        if (!includeOptional && (preferences.getBoolean("general.setup.batteryoptimizations.dontshowagain", false) || isEnabled())) {
            return null;
        }
        // Already exempt: the step starts with its result set and shows as done. The second
        // argument is true only when optional steps were not asked for.
        return new BatteryOptimizationsStep(isEnabled() ? new BatteryOptimizationsStep.BatteryOptimizationsResult() : null, !includeOptional);
    }

    @Override
    public SetupStep.StepType getType() {
        return SetupStep.StepType.BATTERY_OPTIMIZATIONS;
    }

    @Override
    public void setSteps(List<? extends SetupStep> list) {
    }

    @Override
    public void addSteps(List<? extends SetupStep> list) {
    }
}
