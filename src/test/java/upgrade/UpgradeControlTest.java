package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AppsRepo;
import activation.ActivationClient;
import activation.ActivationData;
import app.unlocker.UnlockerRepo;
import billing.BillingClientConnectionProvider;
import billing.IapRepository;
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;
import eu.lorvebex.sdn.main.core.upgrades.account.NotFoundException;
import license.LicenseRepository;
import license.LicenseStore;
import licenseserver.LicenseServer;

/** The upgrade state from the billing client (no store here), the unlocker (not installed) and the licence server (refuses). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeControlTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LicenseServer server;

    @After
    public void tearDown() throws Exception {
        // Cleared so that a later test in the same JVM does not pick up the address of this closed
        // server.
        System.clearProperty(ActivationClient.SERVER_SETTING);
        server.close();
    }

    @Test
    public void withoutPurchaseUnlockerOrLicenceTheAppIsNotUpgraded() throws Exception {
        server = new LicenseServer(0);
        // Points the activation client at the local licence server, which refuses every key.
        System.setProperty(ActivationClient.SERVER_SETTING, server.url());
        // Mode 0 is MODE_PRIVATE; every repository below shares this one file.
        SharedPreferences prefs = context.getSharedPreferences("global_preferences", 0);
        AppsRepo accounts = new AppsRepo(new ActivationClient(context, new Moshi.Builder().build()),
                new LicenseRepository(new LicenseStore(context), prefs));
        UpgradeControl control = new UpgradeControl(context, prefs, new UnlockerRepo(context), accounts,
                new IapRepository(new BillingClientConnectionProvider(context), prefs));

        MixedUpgradeData data = UpgradeControl.throttledUpgrades(control).blockingGet();
        assertFalse(data.isProVersion());
        assertFalse(control.hasUpgrade(Upgrade.SCHEDULER));

        try {
            // A refused key must end in NotFoundException; reaching fail() means the activation
            // went through.
            accounts.activate(new ActivationData("AAAA-BBBB")).blockingGet();
            fail("activated");
        } catch (NotFoundException expected) {
        }
        // A refused activation leaves no partial account behind.
        assertEquals(AccountData.EMPTY, accounts.accountUpdates.subject.getValue());
        assertFalse(control.getUpgradeInfo().isUnlocked());
    }
}
