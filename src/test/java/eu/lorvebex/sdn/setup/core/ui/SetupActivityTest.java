/*
 * Drives setup runs under Robolectric. startRun creates and binds the service, registers a
 * customer and subscribes to a run of the setup controller for one step. openWizard polls until
 * that run starts an activity, then builds it. The storage and notification tests grant the
 * permission in the shadow application before delivering the result, because the step checks the
 * real grant. The last two tests instead run SetupTask from a plain screen and read the Boolean it
 * reports.
 */
package eu.lorvebex.sdn.setup.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelraren.PelraRen;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.setup.modules.notification.ui.NotificationFragment;
import eu.lorvebex.sdn.setup.modules.storage.ui.StorageFragment;
import io.reactivex.rxjava3.observers.TestObserver;
import setup2.SetupController;
import setup2.SetupStep;

/** A setup run with a screen open starts the wizard, which shows the needed step, its Grant button while access is missing and, once it is done, ends the waiting run. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Test
    public void theWizardShowsTheNeededStepAndFinishesTheRunOnceItIsDone() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The observer records the Boolean the run ends with.
        TestObserver<Boolean> run = startRun(app, SetupStep.StepType.READ_WRITE_STORAGE);
        SetupActivity activity = openWizard(app);
        StorageFragment step = (StorageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Next stays disabled while storage access is missing.
        assertFalse(activity.next.isEnabled());
        assertEquals(View.VISIBLE, step.grantAccess.getVisibility());

        step.grantAccess.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The grant must be in place before the result arrives, since the step rechecks the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The step updates asynchronously, so the test waits for Next to become enabled.
        WorkerTestRun.await(activity.next::isEnabled);
        assertEquals(activity.getString(R.string.button_done), activity.next.getText().toString());
        assertEquals(View.GONE, step.grantAccess.getVisibility());

        // Next now reads Done; pressing it must end the waiting run with one true value and close
        // the wizard.
        activity.next.performClick();
        WorkerTestRun.await(() -> !run.values().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), run.values());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNotificationStepShowsItsGrantedStateOnceThePermissionIsGiven() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        startRun(app, SetupStep.StepType.NOTIFICATION);
        SetupActivity activity = openWizard(app);
        NotificationFragment step = (NotificationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(View.VISIBLE, step.grantAccess.getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Request code 11 is the notification request, unlike 10 for storage.
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        WorkerTestRun.await(() -> step.grantAccess.getVisibility() == View.GONE);
        assertEquals(View.GONE, step.grantAccess.getVisibility());
        assertEquals(activity.getString(R.string.button_done), activity.next.getText().toString());
    }

    @Test
    public void aSkippableStepOffersDontShowAgainInTheToolbar() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        startRun(app, SetupStep.StepType.NOTIFICATION);
        SetupActivity activity = openWizard(app);
        // Waits for the fragment to offer its menu, then idles the looper so the toolbar menu is
        // built.
        WorkerTestRun.await(() -> ((NotificationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).menuVisible);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.menu_dontshowagain);
        assertNotNull(item);
        assertTrue(item.isVisible());
    }

    /** A screen of the app waits for a run of the given step, as SetupTask does. */
    private static TestObserver<Boolean> startRun(App app, SetupStep.StepType type) {
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);
        // Registers a customer with no overrides, as a screen of the app would.
        app.serviceControl.addCustomer(new SDMServiceControl.ServiceCustomer() {
        });
        SetupController controller = app.appComponent.setupControllerProvider.get();
        // Subscribing through test() starts the run for just this one step.
        return controller.runSetup(Collections.singletonList(type), false).test();
    }

    private static SetupActivity openWizard(App app) throws InterruptedException {
        Intent started = null;
        // the run gets to the wizard on a background thread, which takes longer on a loaded machine
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // setup() takes the activity through create, start and resume with the intent the run
        // started.
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aSetupRunWithABrokenAppletBoxEndsAsFailed() {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = WorkerTestRun.startService(app);
        // A box with an empty set and its error flag set replaces the repository's box, so the run
        // must report false.
        PelraRen broken = new PelraRen(new HashSet<>());
        broken.error = true;
        service.taskListener.boxSourceRepo.box = broken;
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> finished = new ArrayList<>();
        new SetupTask(screen, finished::add).execute();
        WorkerTestRun.await(() -> !finished.isEmpty());
        assertEquals(Collections.singletonList(false), finished);
    }

    @Test
    public void anotherScreenClosingDoesNotEndTheSetupRunOfThisScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        WorkerTestRun.startService(app);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> finished = new ArrayList<>();
        new SetupTask(screen, finished::add).execute();
        // some other screen of the app goes away while the run waits
        Robolectric.buildActivity(FragmentActivity.class).setup().destroy();
        WorkerTestRun.await(() -> !finished.isEmpty());
        assertEquals(Collections.singletonList(true), finished);
    }
}
