package eu.lorvebex.sdn.main.ui.upgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import activation.ActivationClient;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.upgrades.account.NotFoundException;
import eu.lorvebex.sdn.main.ui.upgrades.account.AccountFragment;
import eu.lorvebex.sdn.main.ui.upgrades.buy.BuyFragment;
import eu.lorvebex.sdn.main.ui.upgrades.restore.RestoreFragment;
import licenseserver.LicenseServer;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/** The upgrade screen offers the purchase, the billing stand-in leaves it unpaid, and the licence server refuses a key from a licence link. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {
    /**
     * A local licence server, closed after each test.
     */
    private LicenseServer server;

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests do not reach a closed server.
        System.clearProperty(ActivationClient.SERVER_SETTING);
        if (server != null) server.close();
    }

    /**
     * Twenty rounds of idling and 50 ms sleeps, about one second, let background work post its
     * results. The final idle runs what the last sleep posted.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScreenStaysUnpaidAndAKeyFromALicenceLinkIsRefused() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);
        server = new LicenseServer(0);
        // The server's address is passed through the system property named by ActivationClient.
        System.setProperty(ActivationClient.SERVER_SETTING, server.url());
        // Taken before the screens, so the same control is checked afterwards.
        UpgradeControl upgradeControl = app.appComponent.upgradeControlProvider.get();

        Intent intent = UpgradeActivity.Launcher.createIntent(app, false, Upgrade.PRO.toArray(new Upgrade[0]));
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        settle();
        screen.findViewById(R.id.upgrade_buy).performClick();
        settle();
        BuyFragment buy = (BuyFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        // The in-app purchase container must be visible before its action is clicked.
        assertEquals(View.VISIBLE, buy.buyIapContainer.getVisibility());
        buy.buyIapAction.performClick();
        // Up to 30 settle rounds for the error dialog to appear.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
            settle();
        }
        // Without a store the purchase fails: an error is shown and the screen stays open, unpaid.
        Dialog purchaseError = ShadowDialog.getLatestDialog();
        assertNotNull(purchaseError);
        assertFalse(screen.isFinishing());
        assertFalse(upgradeControl.hasUpgrade(Upgrade.PRO.get(0)));

        // A licence link carrying activationkey; the screen has to copy the key into the input.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/inapp/app/licenses?action=register&activationkey=AAAA-BBBB"));
        UpgradeActivity linked = Robolectric.buildActivity(UpgradeActivity.class, link).setup().get();
        settle();
        AccountFragment account = (AccountFragment) linked.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("AAAA-BBBB", account.keyInput.getText().toString());
        account.activateButton.performClick();
        // getLatestDialog keeps returning the purchase error until a newer dialog shows, hence the
        // comparison.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == purchaseError; i++) {
            settle();
        }
        // The refusal is shown as an error and no licence is stored.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused != purchaseError && refused.isShowing());
        android.widget.TextView title = refused.findViewById(androidx.appcompat.R.id.alertTitle);
        // The title is the error string, ": " and the NotFoundException message.
        assertEquals(linked.getString(R.string.error) + ": " + new NotFoundException().getMessage(), title.getText().toString());
        assertFalse(linked.isFinishing());
        // The status stays gone, since nothing was activated.
        assertEquals(View.GONE, account.statusContainer.getVisibility());
        assertFalse(upgradeControl.getUpgradeInfo().isUnlocked());
    }

    /**
     * A basic user sees all three restore options, and each one starts its own flow.
     */
    @Test
    public void aBasicUserIsOfferedEachRestoreAndEachStartsItsOwn() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);
        Intent intent = UpgradeActivity.Launcher.createIntent(app, false, Upgrade.PRO.toArray(new Upgrade[0]));
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        settle();
        screen.findViewById(R.id.upgrade_restore).performClick();
        settle();
        RestoreFragment restore = (RestoreFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(View.VISIBLE, restore.restoreIAPContainer.getVisibility());
        assertEquals(View.VISIBLE, restore.restoreUnlockerContainer.getVisibility());
        assertEquals(View.VISIBLE, restore.restoreAccountContainer.getVisibility());

        // the purchases' restore ends in an error, as billing is unavailable
        restore.restoreIAPAction.performClick();
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
            settle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the unlocker's restore opens the unlocker's store page, the account's the licence key screen
        restore.restoreGPlayAction.performClick();
        // The store page is opened as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        restore.restoreAccountAction.performClick();
        // Lets the account fragment replace the restore fragment.
        settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AccountFragment);
    }
}
