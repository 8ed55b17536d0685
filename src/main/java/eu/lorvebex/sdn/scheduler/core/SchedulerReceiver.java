/*
 * Decides whether each scheduler broadcast may run, based on battery and charger conditions, and
 * if so forwards its action and extras to ExternalTaskReceiver. onReceive first injects its
 * dependencies and re-arms the next alarm unless the run was forced. It then reads the sticky
 * battery broadcast into batteryLevel and plugged and compares them with the stored preferences. A
 * failed condition posts an ongoing notification whose action re-sends the same intent with
 * skipChecks set, so the second delivery bypasses the checks and clears that notification. Every
 * outcome except an action-less intent is recorded through logEntry.
 */
package eu.lorvebex.sdn.scheduler.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import scheduler.SchedulerManager;
import scheduler.SchedulerSettings;

import app.statistics.Stats;
import app.statistics.StatsRepository;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.ExternalTaskReceiver;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

import java.util.Collections;
import java.util.UUID;

import logging.Logger2;

import app.core.LogUtil;
import app.core.PendingIntentFlags;

import injection.ComponentHolder;

import androidx.core.app.NotificationCompat;

public class SchedulerReceiver extends BroadcastReceiver {
    public static final String TAG = App.createTag("SchedulerReceiver");
    private static final int NOTIFICATION_ID = 9001;

    public StatsRepository taskLog;
    public SchedulerSettings settings;
    public SchedulerManager scheduler;
    public NotificationManager notificationManager;

    /**
     * Battery percentage, or -2 when the sticky intent gives no usable level or scale. It stays -1
     * if the battery intent was null, so an enabled battery condition then skips the run, because
     * -1 is at or below any non-negative minimum.
     */
    public int batteryLevel = -1;
    public boolean plugged = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.forTag(TAG).verbose("onReceive(context=%s, intent=%s", context, intent);
        ((ComponentHolder) context.getApplicationContext()).getComponent().inject(this);

        // An intent without an action is logged as an error and dropped before any rescheduling or
        // stats tracking.
        if (intent.getAction() == null) {
            LogUtil.log(TAG, new RuntimeException("Intent without action: " + intent), null, null);
            return;
        }

        Logger2.forTag(TAG).info("Scheduler triggered, checking conditions...");

        boolean isForced = intent.getBooleanExtra("forced", false);

        // Rescheduling happens before the condition checks, so a skipped scheduled run still
        // leaves the next alarm armed; a forced run leaves the existing schedule alone.
        if (isForced) {
            Logger2.forTag(TAG).info("This scheduler execution was forced");
        } else {
            Logger2.forTag(TAG).info("This scheduler execution happened on schedule, scheduling next event.");
            scheduler.restoreScheduler2();
        }

        if (!intent.getBooleanExtra("skipChecks", false)) {
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything.
            Intent batteryStatus = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus == null) {
                Logger2.forTag(TAG).warn("batteryStatus intent was NULL");
            } else {
                int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Scales the raw level to a percentage with integer division, e.g. level 9 with
                // scale 20 gives 9*100/20 = 45.
                this.batteryLevel = batteryLevel >= 0 && batteryScale > 0 ? batteryLevel * 100 / batteryScale : -2;
                int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // EXTRA_PLUGGED is 0 on battery, so any other value, including the -1 default,
                // counts as plugged.
                plugged = chargePlug != 0;
            }

            if (this.settings.prefs.getBoolean("scheduler.condition.battery.enabled", false)) {
                int batteryMin = this.settings.prefs.getInt("scheduler.condition.battery.minimum", 30);
                // The comparison includes equality, so with the default minimum of 30 a level of
                // exactly 30 is skipped.
                if (batteryLevel <= batteryMin) {
                    Logger2.forTag(TAG).info("Skipping because battery was below %d", batteryMin);
                    showSkippedNotification(context, intent);
                    SchedulerReceiver.logEntry(taskLog, String.format("Skipped (low battery [<%s]).", batteryMin));
                    return;
                }
            }

            if (!plugged && this.settings.prefs.getBoolean("scheduler.condition.charger.enabled", false)) {
                Logger2.forTag(TAG).info("Skipping because we are not on the charger");
                showSkippedNotification(context, intent);
                SchedulerReceiver.logEntry(taskLog, "Skipped (not on charger).");
                return;
            }
        } else {
            // The notification's run-now action sets skipChecks, so the ongoing skip notification
            // is removed once the task is run from it.
            notificationManager.cancel(NOTIFICATION_ID);
        }

        Logger2.forTag(TAG).info("Conditions are OK, forwarding to ExternalTaskReceiver");
        SchedulerReceiver.logEntry(taskLog, isForced ? "Forced execution" : "Normal execution");

        // Forwards the original action and extras unchanged; only the target component differs.
        final Intent executionIntent = new Intent(context, ExternalTaskReceiver.class);
        executionIntent.setAction(intent.getAction());
        executionIntent.putExtras(intent.getExtras());
        context.sendBroadcast(executionIntent);
    }

    public final void showSkippedNotification(Context context, Intent originIntent) {
        // A fresh random value for each post, so the activity intent's extras differ every time;
        // with FLAG_UPDATE_CURRENT the newest extras replace the stored ones.
        final String uuid = UUID.randomUUID().toString();

        final Intent switchIntent = new Intent();
        switchIntent.setComponent(new ComponentName(context.getPackageName(), SDMMainActivity.class.getCanonicalName()));
        // Brings an existing SDMMainActivity to the front instead of stacking a new one, and the
        // switch.* extras name the scheduler target.
        switchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switchIntent.putExtra("switch.target", "scheduler");
        switchIntent.putExtra("switch.uuid", uuid);
        switchIntent.setAction("switch");


        // Copies the triggering intent, keeping its action, component and extras such as forced,
        // and adds skipChecks so the re-sent broadcast goes straight to forwarding.
        final Intent startIntent = new Intent(originIntent);
        startIntent.putExtra("skipChecks", true);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "sdm.notifchan.status");
        // Ongoing, so the user cannot swipe it away; it is cleared by the skipChecks path of
        // onReceive or replaced by the next skip posted under the same id.
        notificationBuilder.setOngoing(true);
        // All defaults, lights included (which sets FLAG_SHOW_LIGHTS).
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(context.getString(R.string.scheduler_notification_title));
        notificationBuilder.setContentText(context.getString(R.string.scheduler_notification_skipped_message));
        // Both PendingIntents use NOTIFICATION_ID as request code, but one targets an activity and
        // the other a broadcast, so they are stored separately.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, switchIntent, PendingIntentFlags.updateCurrent));
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.addAction(
                android.R.drawable.ic_media_play,
                context.getString(R.string.button_run_now),
                PendingIntent.getBroadcast(context, NOTIFICATION_ID, startIntent, PendingIntentFlags.updateCurrent)
        );

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Records one SCHEDULER stats entry carrying the given text; taskLog is dereferenced, so it
     * must already be injected.
     */
    public static void logEntry(StatsRepository taskLog, String extra) {
        Stats.Builder entry = new Stats.Builder(Stats.Source.SCHEDULER);
        entry.setExtra(extra);
        taskLog.track2(Collections.singletonList(entry.build()));
    }
}
