/*
 * Manages two notifications for a running Service: a status notification (id 28) that promotes the
 * service to the foreground while tasks run in background mode, and a results notification (id 30)
 * that summarises finished tasks. The constructor registers a Notifier with the TaskExecutor, so
 * every task submission calls updateForegroundState with the current active-task count. It also
 * creates both channels on API 26 and later. Results are queued through addResult under the
 * pendingResults monitor and are drained and posted by updateResultNotification. setBackgroundMode
 * changes worker thread priorities and then re-runs both update methods.
 */
package eu.lorvebex.sdn.main.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.service.ResultHandler;
import app.service.SdmThreadFactory;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import logging.Logger2;

import app.core.OperationResult;
import app.core.PendingIntentFlags;
import app.core.SdkVersions;

import app.worker.TaskResult;

public final class ServiceNotificationHelper  {

    public static final String TAG = App.logTag("SDMServiceHelper");

    // Results waiting to be posted
    public final HashSet<TaskResult> pendingResults = new HashSet<>();
    public final TaskExecutor taskExecutor;
    public final SharedPreferences settings;
    public final Service service;
    /**
     * Same object as service, kept under a second name for Context calls such as getString and
     * getResources.
     */
    public final Service context;

    public final NotificationCompat.Builder foregroundBuilder;
    public final NotificationCompat.Builder resultsBuilder;
    public final NotificationManager notificationManager;
    public final Intent serviceIntent;

    /**
     * Starts true, so both notifications can appear before any setBackgroundMode call.
     */
    public boolean backgroundMode = true;
    /**
     * Records whether startForeground has been called, so the service is started once and stopped
     * once per busy period instead of on every count change.
     */
    public boolean foregroundStarted = false;

    public ServiceNotificationHelper(Service service, SDMContext sdmContext, TaskExecutor executor) {

        this.service = service;
        this.context = service;
        this.taskExecutor = executor;
        this.settings = sdmContext.getSettings();
        this.serviceIntent = new Intent(service, SDMService.class);
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Update notifications on changes
        executor.notifiers.add(new TaskExecutor.Notifier() {
            @Override
            public void notifyChanged() {
                updateForegroundState();
            }
        });

        // Goes into executor.taskCallbacks, so TaskExecutor.onTaskFinished invokes it after each
        // finished task.
        executor.addCallback(new ResultHandler(3, this));

        if (SdkVersions.isAtLeastApi26()) {
            // Create background notification channel
            String bgChannelName = service.getString(R.string.label_notification_channel_status);
            // Status uses IMPORTANCE_MIN and results IMPORTANCE_LOW; the channel ids must match
            // the ones given to the two builders below, or posts on API 26+ have no channel.
            NotificationChannel bgChannel = new NotificationChannel("sdm.notifchan.status", bgChannelName, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(bgChannel);
            // Create results notification channel
            String resChannelName = service.getString(R.string.label_notification_channel_results);
            NotificationChannel resChannel = new NotificationChannel("sdm.notifchan.results", resChannelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(resChannel);
        }

        this.foregroundBuilder = new NotificationCompat.Builder(service, "sdm.notifchan.status");
        this.foregroundBuilder.setSmallIcon(R.drawable.ic_notification_default);
        this.foregroundBuilder.setOngoing(false);
        this.foregroundBuilder.setContentTitle(service.getString(R.string.app_name));

        // A new random token per helper instance, sent with the click intent as "switch.uuid".
        String onclickToken = UUID.randomUUID().toString();

        Intent onclickIntent = new Intent();
        onclickIntent.setComponent(new ComponentName(service.getPackageName(), SDMMainActivity.class.getCanonicalName()));
        onclickIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        onclickIntent.putExtra("switch.target", "oneclick");
        onclickIntent.putExtra("switch.uuid", onclickToken);
        onclickIntent.setAction("switch");
        // Both builders reuse this one PendingIntent, so tapping either notification brings
        // SDMMainActivity to the front with the same extras.
        PendingIntent foregroundPendingIntent = PendingIntent.getActivity(service, 28,
                onclickIntent, PendingIntentFlags.IMMUTABLE_FLAG);
        foregroundBuilder.setContentIntent(foregroundPendingIntent);

        this.resultsBuilder = new NotificationCompat.Builder(service, "sdm.notifchan.results");
        this.resultsBuilder.setSmallIcon(R.drawable.ic_notification_default);
        this.resultsBuilder.setOngoing(true);
        this.resultsBuilder.setContentTitle(service.getString(R.string.app_name));
        this.resultsBuilder.setContentIntent(foregroundPendingIntent);
    }


    /**
     * Updates the 'foreground' state of the service based on the status of running tasks and background mode.
     */
    public final void updateForegroundState() {
        // Read once, so the message, the start/update/teardown choice and the log line all see the
        // same count.
        int workingCount = taskExecutor.activeTaskCount.get();
        if (backgroundMode && workingCount > 0) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            String notificationMsg = context.getResources().getQuantityString(R.plurals.progress_working_on_x_tasks, workingCount, workingCount);
            foregroundBuilder.setContentText(notificationMsg);
            if (!foregroundStarted) {
                Logger2.tag(TAG).debug("Starting up foreground service (backgroundMode=%b, workingCount=%d)", backgroundMode, workingCount);
                if (SdkVersions.isAtLeastApi26()) {
                    // A service started with startForegroundService must call startForeground soon
                    // after, which the next step does.
                    ContextCompat.startForegroundService(service, serviceIntent);
                } else {
                    service.startService(serviceIntent);
                }
                service.startForeground(28, foregroundBuilder.build());
                foregroundStarted = true;
            } else {
                Logger2.tag(TAG).debug("Updating foreground service notification (backgroundMode=%b, workingCount=%d)", backgroundMode, workingCount);
                // Reposting under the same id 28 replaces the foreground notification in place
                // with the new count.
                notificationManager.notify(28, foregroundBuilder.build());
            }
        } else {
            if (foregroundStarted) {
                Logger2.tag(TAG).debug("Tearing down foreground service (backgroundMode=%b, workingCount=%d)", backgroundMode, workingCount);
                service.stopService(serviceIntent);
                // Passing true also removes the id-28 notification.
                service.stopForeground(true);
                foregroundStarted = false;
            }
        }
    }

    public final void updateResultNotification() {
        // Get a local collection of the results to notify for
        ArrayList<TaskResult> notifyDirty = new ArrayList<>();
        // Moves every pending result into a local list while holding the lock, so a concurrent
        // addResult either lands before the drain or waits for the next call; the lock is released
        // before any notification work.
        synchronized (pendingResults) {
            Iterator<TaskResult> iter = pendingResults.iterator();
            while (iter.hasNext()) {
                notifyDirty.add(iter.next());
                iter.remove();
            }
        }

        // Post results to the results notification and update the state
        boolean notifications = this.settings.getBoolean("main.notifications.results", true);
        // Any other case cancels id 30: no new results, foreground mode, or results disabled.
        // Results drained in that case are dropped, not kept for later.
        if (notifyDirty.size() > 0 && backgroundMode && notifications) {
            String msg;
            if (notifyDirty.size() == 1) {
                resultsBuilder.setContentTitle(notifyDirty.get(0).createNotification(context));
                msg = notifyDirty.get(0).describe(context);
            } else {
                int success = 0;
                int failures = 0;
                // Any status other than SUCCESS counts as a failure; for example, results SUCCESS,
                // SUCCESS and one other give success=2 and failures=1.
                for (TaskResult result : notifyDirty) {
                    if (result.status == TaskResult.ResultStatus.SUCCESS) {
                        success++;
                    } else {
                        failures++;
                    }
                }
                resultsBuilder.setContentTitle(context.getString(R.string.app_name));
                // The filled OperationResult's toString is passed as the argument of
                // notification_msg_tasks_finished_x.
                OperationResult operationResult = OperationResult.create(context);
                operationResult.successful = success;
                operationResult.failed = failures;
                msg = context.getResources().getString(R.string.notification_msg_tasks_finished_x, operationResult.toString());
            }
            resultsBuilder.setContentText(msg);
            notificationManager.notify(30, resultsBuilder.build());
        } else {
            notificationManager.cancel(30);
        }

    }

    public final void addResult(TaskResult taskResult) {
        synchronized (pendingResults) {
            pendingResults.add(taskResult);
        }
    }

    public final void setBackgroundMode(boolean backgroundMode) {
        Logger2.tag(TAG).debug("setBackgroundMode(previous=%b, now=%b)", this.backgroundMode, backgroundMode);
        this.backgroundMode = backgroundMode;
        boolean foreground = !backgroundMode;
        // Adjust the priority of the worker threads to the new mode
        SdmThreadFactory threadFactory = taskExecutor.rejectionHandler;
        // The priorities are reapplied only when the mode actually changes, so repeated calls with
        // the same value skip the loop.
        if (threadFactory.daemon != foreground) {
            threadFactory.daemon = foreground;
            Iterator iterator = threadFactory.tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Worker threads get priority 1 in foreground mode and 3 in background mode.
                int priority = foreground ? 1 : 3;
                try {
                    Logger2.tag(SdmThreadFactory.TAG).verbose("Changing priority for thread: %s", ((Thread) entry.getKey()).getName());
                    // Each map entry pairs a worker Thread with the Integer id passed to
                    // setThreadPriority.
                    android.os.Process.setThreadPriority(((Integer) entry.getValue()).intValue(), priority);
                } catch (Exception e) {
                    Logger2.tag(SdmThreadFactory.TAG).warn(e, "Failed to set priority to (" + priority + ")");
                    // A thread whose priority cannot be set is dropped from the map, so later mode
                    // changes do not retry it.
                    iterator.remove();
                }
            }
        }
        // Leaving background mode tears down the foreground service and cancels the results
        // notification through these two calls.
        updateForegroundState();
        updateResultNotification();
    }

}
