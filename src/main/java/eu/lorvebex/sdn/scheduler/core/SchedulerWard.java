/*
 * Reconciles the stored scheduler.enabled preference with whether the scheduler's alarm
 * PendingIntent currently exists. onReceive obtains its three dependencies, either by injection or
 * by building an AppComponent when the context is not a ComponentHolder. It then runs
 * checkSchedule on a new thread under goAsync. checkSchedule restores a missing schedule and
 * records a "Restored" stats entry, cancels an unwanted one, and otherwise only logs.
 */
package eu.lorvebex.sdn.scheduler.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import scheduler.SchedulerManager;
import scheduler.SchedulerSettings;

import app.statistics.Stats;
import app.statistics.StatsRepository;

import app.di.ApiConfig;
import app.di.AppComponent;

import eu.lorvebex.sdn.App;

import java.util.Collections;

import modules.GlobalModule;

import logging.Logger2;

import app.core.PendingIntentFlags;

import injection.ComponentHolder;

/**
 * Ensures the integrity of our scheduling.
 */
public class SchedulerWard extends BroadcastReceiver {
    public static final String TAG = App.createTag("SchedulerWard");

    public StatsRepository taskLog;
    public SchedulerSettings settings;
    public SchedulerManager scheduler;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.forTag(TAG).verbose("onReceive(context=%s, intent=%s", context, intent);

        // When the receiver context is not a ComponentHolder, a separate AppComponent is built
        // from the given context to supply the same three providers.
        if (context instanceof ComponentHolder) {
            ((ComponentHolder) context.getApplicationContext()).getComponent().inject(this);
        } else {
            try {
                Logger2.forTag(TAG).debug("May have received ReceiverRestrictedContext creating extra graph.");
                AppComponent appComponent = new AppComponent(new ApiConfig(), new GlobalModule(), context);
                this.settings = appComponent.schedulerSettingsProvider.get();
                this.scheduler = appComponent.schedulerManagerProvider.get();
                this.taskLog = appComponent.statsRepositoryProvider.get();
            } catch (Exception ex) {
                Logger2.forTag(TAG).error(ex, "Failed to inject dependencies.");
                // Returning before goAsync lets the broadcast finish at once, without any check.
                return;
            }
        }

        // goAsync keeps the broadcast alive after onReceive returns so the check can run off the
        // main thread; finish in the finally block releases it even when checkSchedule throws.
        final PendingResult pendingResult = goAsync();
        Thread thread = new Thread(() -> {
            try {
                checkSchedule(taskLog, scheduler, settings);
            } finally {
                pendingResult.finish();
            }
        });
        thread.start();
    }

    public static void checkSchedule(StatsRepository taskLog, SchedulerManager scheduler, SchedulerSettings settings) {
        Logger2.forTag(TAG).info("Checking scheduler...");
        boolean shouldExist = settings.prefs.getBoolean("scheduler.enabled", false);
        Intent intent = scheduler.getSchedulerIntent();
        // FLAG_NO_CREATE only looks up an existing PendingIntent and yields null if there is none
        int flags = PendingIntentFlags.updateCurrent | PendingIntent.FLAG_NO_CREATE;
        // Existence is judged by request code 1001 and an intent equal in action, data, type,
        // component and categories, so both must match how the scheduler creates its alarm intent.
        boolean doesExist = PendingIntent.getBroadcast(scheduler.context, 1001, intent, flags) != null;
        Logger2.forTag(SchedulerManager.TAG).info("Scheduler enabled: %s", doesExist);

        // Four cases: wanted and missing restores the schedule, unwanted and present cancels it,
        // and the two agreeing cases only log.
        if (shouldExist && !doesExist) {
            Logger2.forTag(TAG).debug("Schedule should exist, but doesn't. Correcting this now.");
            scheduler.restoreScheduler2();

            final Stats.Builder entry = new Stats.Builder(Stats.Source.SCHEDULER);
            entry.setExtra("Restored");
            taskLog.track2(Collections.singletonList(entry.build()));

        } else if (!shouldExist && doesExist) {
            Logger2.forTag(TAG).debug("Schedule exist, but shouldn't, canceling now.");
            scheduler.cancelScheduler();
        } else {
            Logger2.LogBuilder logBuilder = Logger2.forTag(TAG);
            if (shouldExist) {
                logBuilder.info("Schedule should exist and does exist. Yay!");
            } else {
                logBuilder.info("Schedule shouldn't exist and doesn't exist. That's okay.");
            }
        }
    }
}
