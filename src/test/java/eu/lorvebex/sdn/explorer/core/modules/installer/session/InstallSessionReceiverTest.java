/*
 * Covers the path from the package installer's session result to SessionInstaller. status()
 * registers an OnGoingInstall that holds the test's semaphore and builds the callback intent for
 * InstallSessionReceiver. Sending that intent and idling the main looper lets the receiver act. A
 * success must release the semaphore and record a SUCCESS result. A pending user action must start
 * the installer's prompt without releasing it, and a failed install must leave nothing registered
 * for its package.
 */
package eu.lorvebex.sdn.explorer.core.modules.installer.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.lorvebex.sdn.App;
import explorer.installer.SessionInstaller;

/** The package installer's result of a session reaches the install that waits for it. */
@RunWith(RobolectricTestRunner.class)
public class InstallSessionReceiverTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SessionInstaller installer = app.appComponent.sessionInstallerProvider.get();
    /**
     * Starts with no permits, so a permit is available only if the waiting install was released.
     */
    private final Semaphore waiting = new Semaphore(0);

    /** The intent the installer sends to the session's callback, as SessionInstaller addresses it. */
    private Intent status(int status) {
        // The install is registered under the same package name that ends the intent's action,
        // before the intent is sent.
        installer.ongoingInstalls.put("com.example.installed", new SessionInstaller.OnGoingInstall(waiting, false, null));
        // Explicit component, so the broadcast goes to InstallSessionReceiver, carrying session id
        // 7 and the given status.
        return new Intent("eu.lorvebex.sdn.INSTALLER.CALLBACK:com.example.installed")
                .setComponent(new ComponentName(app, InstallSessionReceiver.class))
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, 7)
                .putExtra(PackageInstaller.EXTRA_STATUS, status);
    }

    @Test
    public void theInstallersResultWakesTheWaitingInstall() {
        app.sendBroadcast(status(PackageInstaller.STATUS_SUCCESS));
        // Broadcasts are delivered on the main looper; idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // tryAcquire succeeds only if the receiver released the waiting install.
        assertTrue(waiting.tryAcquire());
        assertEquals(InstallSessionReceiver.InstallEvent.Code.SUCCESS,
                installer.ongoingInstalls.get("com.example.installed").installResult.getCode());
    }

    @Test
    public void anInstallThatNeedsTheUserShowsTheInstallersPrompt() {
        Intent prompt = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // The installer's prompt travels as EXTRA_INTENT, and the receiver is expected to start
        // it.
        app.sendBroadcast(status(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, prompt));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(app).getNextStartedActivity().getAction());
        // No permit: the install keeps waiting for the user's answer.
        assertEquals(0, waiting.availablePermits());
    }

    @Test
    public void anInstallThatFailsLetsTheNextInstallOfThePackageTry() {
        // The apk in the cache dir is never created, so every attempt fails when reading it.
        SessionInstaller.Request request = new SessionInstaller.Request("com.example.broken", new File(app.getCacheDir(), "missing.apk"), new ArrayList<File>());
        for (int attempt = 1; attempt <= 2; attempt++) {
            try {
                installer.install2(request);
                fail("attempt " + attempt + " installed an apk that does not exist");
            } catch (Exception e) {
                // The apk can't be read both times; the second try must not be refused as "Already installing".
                assertTrue("attempt " + attempt + ": " + e, e instanceof FileNotFoundException);
            }
        }
        // After both failures nothing is left in ongoingInstalls for the package.
        assertFalse(installer.ongoingInstalls.containsKey("com.example.broken"));
    }
}
