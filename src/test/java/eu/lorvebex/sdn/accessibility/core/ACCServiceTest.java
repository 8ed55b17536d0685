package eu.lorvebex.sdn.accessibility.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import accessibility.AccServiceController;
import accessibility.Task;
import app.worker.WorkerTestRun;
import app.apps.AndroidPackage;
import app.cleaner.AppJunk;
import app.garriren.worker.CleanPlan;
import eu.lorvebex.sdn.App;

/** The accessibility service the app cleaner drives: it opens an app's settings page and clicks its clear-cache button. */
@RunWith(RobolectricTestRunner.class)
public class ACCServiceTest {
    @Test
    public void theServiceClearsAnAppsCacheInTheSettings() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // create() runs only onCreate, so onServiceConnected is called by hand before the
        // controller checks that the service is launched.
        ServiceController<ACCService> connection = Robolectric.buildService(ACCService.class).create();
        ACCService service = connection.get();
        service.onServiceConnected();
        // The service is destroyed in finally, so a failed check still tears it down.
        try {
            clearsTheCache(app, service);
        } finally {
            connection.destroy();
        }
    }

    private void clearsTheCache(App app, ACCService service) throws Exception {
        // isEnabled reads these secure settings. Accessibility must be on and this service must be
        // listed by its flattened component name.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ACCService.class).flattenToString());
        AccServiceController controller = app.appComponent.accServiceControllerProvider.get();
        assertTrue(controller.isEnabled() && AccServiceController.isLaunched());

        // The settings page of the app, as the service sees it.
        app.getSharedPreferences("garriren_settings", 0).edit().putString("garriren.acs.custom.sequence", "Clear cache").commit();
        // This is a fake settings window: a root in the settings package with one child that is
        // clickable and enabled.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName("com.android.settings");
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText("Clear cache");
        button.setClickable(true);
        button.setEnabled(true);
        shadowOf(root).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        AppJunk junk = new AppJunk(new AndroidPackage(info, "/data/app/cached"));

        // blockingGet waits until the plan is done, so it runs on its own thread while this thread
        // pumps the main looper.
        Future<Task.Result<?>> run = Executors.newSingleThreadExecutor().submit(
                () -> controller.submit(new CleanPlan(Collections.singletonList(junk))).blockingGet());
        Intent opened = null;
        // The loop polls up to 800 times at 25 ms each, about 20 seconds, for the settings
        // activity the service starts. If none appears, opened stays null.
        for (int i = 0; i < 800 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("com.example.cached", opened.getData().getSchemeSpecificPart());
        assertNotNull(service.controlView);
        // The window-state event from the settings package tells the service the page is showing.
        // Only then can the click happen and the plan finish.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        service.onAccessibilityEvent(event);
        WorkerTestRun.await(run::isDone);

        CleanPlan.Builder result = (CleanPlan.Builder) run.get(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(junk), result.items);
        // Exactly one click is performed, and the control view is gone afterwards.
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button).getPerformedActions());
        assertNull(service.controlView);
    }
}
