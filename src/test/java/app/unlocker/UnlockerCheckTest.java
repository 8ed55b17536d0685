package app.unlocker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** An installed unlocker that is not signed like the app unlocks nothing. */
@RunWith(RobolectricTestRunner.class)
public class UnlockerCheckTest {
    @Test
    public void anUnlockerWithAnotherSignatureIsNotValid() {
        Context context = RuntimeEnvironment.getApplication();
        // Installed with a signature that is not the app's own, so the package is found but
        // rejected.
        PackageInfo unlocker = new PackageInfo();
        unlocker.packageName = "com.example.sdn";
        unlocker.versionName = "4.3.0";
        unlocker.signatures = new Signature[]{new Signature("0badc0de")};
        Shadows.shadowOf(context.getPackageManager()).installPackage(unlocker);

        UnlockerData data = new UnlockerRepo(context).loadUnlocker().blockingGet();
        // The package is still reported; only its validity and the unlock depend on the signature.
        assertNotNull(data.packageInfo);
        assertFalse(data.valid);
        assertFalse(data.isUnlocked());
    }
}
