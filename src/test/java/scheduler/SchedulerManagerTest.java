package scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.di.SDMEnvironment;
import app.ui.ToolType;
import app.worker.WorkerTask;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask;
import eu.lorvebex.sdn.scheduler.core.SchedulerReceiver;
import eu.lorvebex.sdn.scheduler.core.SchedulerWard;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;
import tasks.BundleWriter;

/**
 * A schedule set in the settings arms the alarm that submits the chosen tasks; cancelling disarms it.
 * The scheduler screen shows its state once the service is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    /**
     * Only the application, the preferences and the environment are supplied; every other
     * collaborator is null.
     */
    private final SDMContext sdmContext = new SDMContext(() -> app, () -> prefs, () -> new SDMEnvironment(app),
            null, null, null, null, null, null, null, null, null, null);

    @Test
    public void aScheduleArmsTheAlarmAtItsTriggerTimeWithTheChosenTasks() {
        // Day 2 means two days from now at 10:30. Of the tasks, only databases is on, and a hot
        // reboot is added after it.
        prefs.edit().putInt("scheduler.day", 2).putInt("scheduler.hour", 10).putInt("scheduler.minute", 30)
                .putBoolean("scheduler.databases", true).putString("scheduler.reboot", "hot").apply();
        SchedulerManager manager = new SchedulerManager(sdmContext, new SchedulerSettings(sdmContext));

        // With no stored trigger, restoring computes one, stores it and arms the alarm.
        manager.restoreScheduler();

        long trigger = prefs.getLong("scheduler.trigger.timestamp", 0L);
        Calendar expected = Calendar.getInstance();
        // The due day is today plus the configured 2 days.
        expected.add(Calendar.DAY_OF_MONTH, 2);
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(trigger);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(trigger, alarm.triggerAtTime);
        // The alarm's intent goes to SchedulerReceiver with the submit action, and the tasks
        // travel in its extras.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SchedulerReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS", intent.getAction());
        List<WorkerTask> tasks = new BundleWriter().readTasks(intent.getExtras());
        // The databases scan alone (scan-only stays on by default), then the reboot.
        assertEquals(2, tasks.size());
        // The reboot is the last task.
        assertEquals(RebootTask.Mode.HOT, ((RebootTask) tasks.get(tasks.size() - 1)).mode);

        assertTrue(prefs.getBoolean("scheduler.enabled", false));
        // The ward component is enabled while a schedule is armed and disabled once it is
        // cancelled.
        ComponentName ward = new ComponentName(app, SchedulerWard.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(ward));

        manager.cancelScheduler();
        assertNull(alarms.getNextScheduledAlarm());
        // Cancelling stores 0 rather than removing the key. A removed key would return the -1
        // default.
        assertEquals(0L, prefs.getLong("scheduler.trigger.timestamp", -1L));
        assertFalse(prefs.getBoolean("scheduler.enabled", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(ward));
    }

    @Test
    public void aStoredTriggerStillAheadIsKept() {
        // One hour ahead. Restoring keeps a stored trigger that is still in the future instead of
        // computing a new one.
        long ahead = System.currentTimeMillis() + 3_600_000L;
        prefs.edit().putLong("scheduler.trigger.timestamp", ahead).apply();

        new SchedulerManager(sdmContext, new SchedulerSettings(sdmContext)).restoreScheduler();

        assertEquals(ahead, prefs.getLong("scheduler.trigger.timestamp", 0L));
    }

    @Test
    public void theSchedulerScreenLeavesLoadingOnceTheServiceIsBound() throws InterruptedException {
        App application = (App) app;
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        // A bindService call for SDMService gets this service's binder.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);
        SDMMainActivity activity = Robolectric.buildActivity(SDMMainActivity.class).setup().get();
        activity.navigateTo(ToolType.SCHEDULER, null);
        SchedulerManagerFragment screen = null;
        // the Pro notice follows the upgrade check, which waits up to six seconds for the stores
        for (int i = 0; i < 400 && (screen == null || screen.requiresProContainer.getVisibility() != View.VISIBLE); i++) {
            // At most 400 rounds of 50 ms, 20 s in all, which is well past the six-second wait.
            // Each round drains the main looper and looks for the fragment again.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SchedulerManagerFragment) screen = (SchedulerManagerFragment) fragment;
            }
        }
        // Loading is over: the progress view is gone, and the task list shows together with the
        // Pro notice.
        assertEquals(View.GONE, screen.progressContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.taskContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.requiresProContainer.getVisibility());
    }
}
