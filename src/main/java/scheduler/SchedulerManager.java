/*
 * Arms and cancels one wake-up alarm that broadcasts a bundle of cleanup tasks to
 * SchedulerReceiver, keeping its state in the scheduler preferences. restoreScheduler reuses a
 * stored future trigger time or derives one from the configured schedule, then passes it to
 * scheduleAlarm. scheduleAlarm stores the timestamp, builds the intent through createIntent and
 * createTaskBundle, arms the alarm and enables the ward component. cancelScheduler rebuilds the
 * same intent to cancel that alarm, zeroes the stored timestamp and disables the ward, so the
 * timestamp key is the state these three methods share.
 */
package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import tasks.BundleWriter;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask;
import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask;
import eu.lorvebex.sdn.scheduler.core.SchedulerReceiver;
import eu.lorvebex.sdn.scheduler.core.SchedulerWard;

import java.util.ArrayList;
import java.util.Calendar;

import app.core.PendingIntentFlags;

import logging.Logger2;

public final class SchedulerManager {
    public static final String logTag = App.logTag("SchedulerManager");
    public static final String TAG = logTag;

    public final Context context;
    public final SchedulerSettings settings;
    /**
     * Component switched on and off together with the alarm by setSchedulerEnabled.
     */
    public final ComponentName wardComponent;

    public SchedulerManager(SDMContext context, SchedulerSettings settings) {
        this.context = context.getContext();
        this.settings = settings;
        wardComponent = new ComponentName(this.context, SchedulerWard.class);
    }

    public final void restoreScheduler() {
        Logger2.tag(logTag).debug("restoreScheduler()");
        Calendar now = Calendar.getInstance();
        Calendar nextDue = Calendar.getInstance();
        SchedulerSettings settings = this.settings;

        // A stored 0 means no pending trigger: it is both the default and what cancelScheduler
        // writes, and it is never after now, so it leads to a fresh computation.
        long currentTriggerTime = settings.prefs.getLong("scheduler.trigger.timestamp", 0L);

        // Only a strictly future time is reused; a trigger that is due now or already past is
        // replaced by one from the schedule.
        if (currentTriggerTime > now.getTimeInMillis()) {
            nextDue.setTimeInMillis(currentTriggerTime);
        } else {
            // No pending trigger in the future: compute the next one from the configured schedule
            TriggerTime schedule = settings.getSchedule();

            // Seconds are cleared but milliseconds keep their current value; day is an offset from
            // today, not a weekday, and add rolls over month ends. Example: at 10:15 on 30 April
            // with day 3, hour 23, minute 0 the result is 23:00 on 3 May.
            nextDue.clear(Calendar.SECOND);
            nextDue.set(Calendar.MINUTE, schedule.minute);
            nextDue.set(Calendar.HOUR_OF_DAY, schedule.hour);
            nextDue.add(Calendar.DAY_OF_MONTH, schedule.day);
        }

        long nextTrigger = nextDue.getTimeInMillis();

        scheduleAlarm(nextTrigger);
    }

    public final void scheduleAlarm(long timestamp) {
        // Stored before arming so a later restoreScheduler sees this time as the pending trigger.
        settings.prefs.edit().putLong("scheduler.trigger.timestamp", timestamp).apply();
        Intent intent = createIntent();
        Bundle taskBundle = createTaskBundle();

        intent.putExtras(taskBundle);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request code and intent, so
        // the newly built task extras replace the old ones.
        int PF = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntentFlags.IMMUTABLE_FLAG;
        // Request code 1001 must equal the one in cancelScheduler, or cancelling would not find
        // this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1001, intent, PF);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One-shot wall-clock alarm that can wake the device; nothing here re-arms it after it
        // fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        setSchedulerEnabled(true);
        // Whole seconds until due; negative when the timestamp is already past.
        Logger2.tag(logTag).info("Scheduler due in %ss", (timestamp - Calendar.getInstance().getTimeInMillis()) / 1000);
    }

    public final void cancelScheduler() {
        Intent intent = createIntent();

        // Intent matching ignores extras, so this intent without the task bundle still matches the
        // armed one through its action, component and request code.
        int PF = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.IMMUTABLE_FLAG;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1001, intent, PF);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

        // Zeroed so the next restoreScheduler computes a new trigger instead of reusing the
        // cancelled one.
        settings.prefs.edit().putLong("scheduler.trigger.timestamp", 0).apply();
        setSchedulerEnabled(false);
    }

    public final void setSchedulerEnabled(boolean enabled) {
        settings.prefs.edit().putBoolean("scheduler.enabled", enabled).apply();

        Logger2.tag(logTag).debug("Scheduler enabled set to: %s", enabled);

        PackageManager pm = this.context.getPackageManager();
        // DONT_KILL_APP keeps the app process alive while the component state changes.
        pm.setComponentEnabledSetting(this.wardComponent, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        boolean newState = pm.getComponentEnabledSetting(wardComponent) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        Logger2.tag(logTag).debug("SchedulerWard is %s", newState ? "ENABLED" : "DISABLED");
    }

    /**
     * Each enabled module adds its scan task, then its delete task (vacuum for databases) only
     * when its scanonly preference is explicitly false; modules default to off and scanonly to
     * true. Example: only garbenex on with scanonly false gives a garbenex ScanTask followed by a
     * garbenex DeleteTask.
     */
    public final Bundle createTaskBundle() {
        ArrayList tasks = new ArrayList<>();

        if (this.settings.prefs.getBoolean("scheduler.quabefen", false)) {
            ScanTask.ScanTaskBuilder builder = new ScanTask.ScanTaskBuilder();
            tasks.add(new ScanTask(builder));
            if (!this.settings.prefs.getBoolean("scheduler.quabefen.scanonly", true)) {
                DeleteTask.DeleteTaskBuilder builder3 = new DeleteTask.DeleteTaskBuilder();
                tasks.add(new DeleteTask(builder3));
            }
        }
        if (this.settings.prefs.getBoolean("scheduler.garbenex", false)) {
            tasks.add(new eu.lorvebex.sdn.garbenex.core.tasks.ScanTask());
            if (!this.settings.prefs.getBoolean("scheduler.garbenex.scanonly", true)) {
                tasks.add(new eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask());
            }
        }
        if (this.settings.prefs.getBoolean("scheduler.garriren", false)) {
            tasks.add(new eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask());
            if (!settings.prefs.getBoolean("scheduler.garriren.scanonly", true)) {
                eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask.DeleteOptions deleteOptions = new eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask.DeleteOptions();
                deleteOptions.setBackground(true);
                tasks.add(new eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask(deleteOptions));
            }
        }
        if (this.settings.prefs.getBoolean("scheduler.duplicates", false)) {
            tasks.add(new eu.lorvebex.sdn.duplicates.core.tasks.ScanTask());
            if (!this.settings.prefs.getBoolean("scheduler.duplicates.scanonly", true)) {
                tasks.add(new eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask());
            }
        }
        if (this.settings.prefs.getBoolean("scheduler.databases", false)) {
            tasks.add(new eu.lorvebex.sdn.databases.core.tasks.ScanTask());
            if (!this.settings.prefs.getBoolean("scheduler.databases.scanonly", true)) {
                tasks.add(new VacuumTask());
            }
        }
        String value = settings.prefs.getString("scheduler.reboot", null);
        // A reboot task is added only when the reboot preference exists and parses to a builder;
        // the value is then read and parsed again to build it.
        if ((value != null ? RebootTask.RebootTaskBuilder.parse(value) : null) != null) {
            String str1 = settings.prefs.getString("scheduler.reboot", null);
            RebootTask.RebootTaskBuilder arg5 = str1 != null ? RebootTask.RebootTaskBuilder.parse(str1) : null;
            tasks.add(new RebootTask(arg5));
        }
        // Turns the ordered task list into the extras that scheduleAlarm attaches.
        return new BundleWriter().write(tasks);
    }

    /** createIntent and restoreScheduler under the names the receiver and the ward call. */
    public final Intent getSchedulerIntent() {
        return createIntent();
    }

    public final void restoreScheduler2() {
        restoreScheduler();
    }

    public final Intent createIntent() {
        // Arming and cancelling both build their intent here, so the two share class and action
        // and match each other.
        Intent schedulerIntent = new Intent(this.context, SchedulerReceiver.class)
                .setAction("eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS");

        schedulerIntent.putExtra("origin", "scheduler");
        return schedulerIntent;
    }


}
