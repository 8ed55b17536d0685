package setup2;

// Pending (setup-settings): runs once setup2.SetupController (and ScanStepHandler, SDMServiceControl)
// are staged. Put under src/test/java/setup2/.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private SetupController controller() {
        // The controller as the app builds it, with all its step modules.
        return eu.lorvebex.sdn.App.get().appComponent.setupControllerProvider.get();
    }

    @Test
    public void aRunWithNothingToDoIsComplete() {
        // The unlocker step is needed only with an old unlocker installed; none is.
        assertTrue(controller().runSetup(Collections.singletonList(SetupStep.StepType.UNLOCKER), false).blockingGet());
    }

    @Test
    public void aNeededStepWithoutAnOpenScreenPostsTheSetupNotificationAndTheRunIsIncomplete() {
        // runSetup returns a single result; blockingGet waits until the run has finished.
        SetupController controller = controller();
        // Write access to the storage is not granted yet, so the storage step is needed; with no
        // screen open the user is notified instead of the setup screen being started.
        boolean complete = controller.runSetup(Collections.singletonList(SetupStep.StepType.READ_WRITE_STORAGE), false).blockingGet();
        assertFalse(complete);
        // The notification stands in for the setup screen.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aStepUpdateReplacesTheStepOfItsType() {
        SetupController controller = controller();
        // A single step whose state is not complete.
        SetupEnvelope envelope = new SetupEnvelope(java.util.Arrays.asList(new app.setup.module.ModuleState(null, false)), false, 12);
        SetupEnvelope updated = new SetupController.StepUpdate<app.setup.module.ModuleState>(SetupStep.StepType.READ_WRITE_STORAGE,
                step -> new app.setup.module.ModuleState(new app.setup.module.ModuleState.Unset(), step.value)).apply(envelope);
        assertTrue(updated.isComplete());
        // apply returns a new envelope and leaves the original incomplete.
        assertFalse(envelope.isComplete());
    }
}
