package setup2;

// Pending (setup-settings): runs once the step modules are staged (they name their step screens,
// which are in the main activity's cycle). Put under src/test/java/setup2/.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

import app.setup.UnlockerStep;
import app.setup.UnlockerStepFactory;
import app.setup.module.StorageModule;
import legacymodule.LegacyModule;
import setup.batteryoptimizations.BatteryOptimizationsSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The modules keep their "don't show again" flags in these preferences.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("global_preferences", Context.MODE_PRIVATE);

    @Test
    public void storageStepIsOfferedUntilWriteAccessIsGranted() {
        StorageModule module = new StorageModule(app, null);
        // With false, a module offers a step only while it is still needed; null means nothing to
        // do.
        SetupStep step = module.createStep(false);
        assertNotNull(step);
        // A step without an action is still required.
        assertNull(step.getAction());
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertNull(module.createStep(false));
        // Asked for all steps, the granted step is shown with its result.
        assertNotNull(module.createStep(true).getAction());
    }

    @Test
    public void batteryStepFollowsTheExemptionAndTheUsersOptOut() {
        BatteryOptimizationsSettings module = new BatteryOptimizationsSettings(app, prefs);
        assertNotNull(module.createStep(false));
        // commit, so the flag is stored before the next call reads it.
        prefs.edit().putBoolean("general.setup.batteryoptimizations.dontshowagain", true).commit();
        assertNull(module.createStep(false));
        // Clearing the opt-out means only the exemption below can hide the step.
        prefs.edit().clear().commit();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertNull(module.createStep(false));
        // Asked for all steps, the satisfied step comes back with an action.
        assertNotNull(module.createStep(true).getAction());
    }

    @Test
    public void unlockerStepOnlyForAnInstalledUnlockerThatIsTooOld() {
        UnlockerStepFactory module = new UnlockerStepFactory(app);
        // Without the unlocker installed there is no step, even when all steps are asked for.
        assertNull(module.createStep(true));
        PackageInfo old = new PackageInfo();
        old.packageName = UnlockerStepFactory.UNLOCKER_PACKAGE;
        // 40000 is below REQUIRED_CODE, so a step is offered that asks for REQUIRED_CODE.
        old.versionCode = 40000;
        shadowOf(app.getPackageManager()).installPackage(old);
        UnlockerStep step = (UnlockerStep) module.createStep(false);
        assertEquals(UnlockerStepFactory.REQUIRED_CODE, step.requiredCode);
        // Reinstalling with exactly the required code satisfies the step.
        old.versionCode = (int) UnlockerStepFactory.REQUIRED_CODE;
        shadowOf(app.getPackageManager()).installPackage(old);
        assertNull(module.createStep(false));
    }

    @Test
    public void legacyHintIsShownUntilTheUserOptsOut() {
        LegacyModule module = new LegacyModule(app, prefs);
        assertNotNull(module.createStep(false));
        prefs.edit().putBoolean("general.setup.legacyhint.dontshowagain", true).commit();
        assertNull(module.createStep(false));
        // With true, the hint is shown despite the opt-out.
        assertNotNull(module.createStep(true));
    }
}
