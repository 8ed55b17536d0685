/*
 * Decides whether the accessibility-service setup step is offered, and builds it. createStep
 * offers nothing below API 23, on a rooted device, or when the upgrade is not held. Unless forced,
 * it also offers nothing when the user chose not to see it again or the service is already on.
 * addSteps switches the GarriRen setting to use the service whenever the controller reports it
 * enabled. setSteps does nothing.
 */
package app.setup3;

import android.content.SharedPreferences;

import accessibility.AccServiceController;
import app.cleaner.GarriRenSettings;
import app.core.RootManager;
import app.core.SdkVersions;
import setup2.SetupStep;
import setup2.StepGroup;
import upgrade.UpgradeControl;

import java.util.List;

public final class AccessibilitySetupProvider implements StepGroup {

    public final SetupStep.StepType type;
    public final SharedPreferences preferences;
    public final AccServiceController accServiceController;
    public final RootManager rootManager;
    public final GarriRenSettings garriRenSettings;
    public final UpgradeControl upgradeControl;

    public AccessibilitySetupProvider(
            SharedPreferences preferences,
            AccServiceController accServiceController,
            RootManager rootManager,
            GarriRenSettings garriRenSettings,
            UpgradeControl upgradeControl
    ) {
        this.preferences = preferences;
        this.accServiceController = accServiceController;
        this.rootManager = rootManager;
        this.garriRenSettings = garriRenSettings;
        this.upgradeControl = upgradeControl;
        this.type = SetupStep.StepType.ACS;
    }

    @Override
    public final SetupStep createStep(boolean force) {
        if (!SdkVersions.isAtLeastApi23()) return null;

        boolean dontShowAgain = preferences.getBoolean("general.setup.service.accessibility.dontshowagain", false);
        // With force true, both the dont-show-again preference and the current service state are
        // ignored, so a forced step appears even when the service is already on.
        if (!force && (dontShowAgain || isAccessibilityEnabled())) return null;

        if (rootManager.getRootContext().isRooted()) return null;

        if (!upgradeControl.getUpgradeInfo().isUpgraded()) return null;

        // An unforced call only gets here with the service off, so its result is null and it is
        // skippable. A forced call with the service on gets a result action and skippable false.
        final SetupStep.StepAction result = isAccessibilityEnabled() ? new AccessibilitySetupStep.AccessibilityStepResult() : null;
        return new AccessibilitySetupStep(result, !force);
    }

    @Override
    public final void addSteps(List<? extends SetupStep> steps) {
        if (accServiceController.isEnabled()) {
            // The steps argument is not read. Only the live service state decides.
            garriRenSettings.setUseAccessibilityService(true);
        }
    }

    @Override
    public final void setSteps(List<? extends SetupStep> steps) {
    }

    @Override
    public final SetupStep.StepType getType() {
        return type;
    }

    public final boolean isAccessibilityEnabled() {
        // Below API 23 this reports the service as off without asking the controller.
        if (!SdkVersions.isAtLeastApi23()) return false;
        return accServiceController.isEnabled();
    }
}
