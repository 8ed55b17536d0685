/*
 * Runs the app's background work as a bound Android service. onCreate takes its dependencies from
 * the application component, hooks listeners, a wake-lock acquirer, result handlers and an action
 * runner into the task executor, builds the worker hub on top of it, and registers a local
 * receiver for externally submitted tasks. The widget methods broadcast event sets to the
 * quick-access widget, reporting busy workers and reports made from queued results. onDestroy
 * unregisters the receiver, leaves the foreground and releases any wake lock. onTaskRemoved clears
 * notifications and schedules a scheduler check.
 */
package eu.lorvebex.sdn.main.core;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import javax.inject.Provider;

import app.cleaner.GarriRenWorker;

import app.quabefen.settings.QuabeFenWorker;

import app.databases.DatabasesWorker;

import di.HasComponent;

import duplicates.DuplicatesWorker;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.oneclick.widget.QuickAccessWidgetProvider;
import eu.lorvebex.sdn.scheduler.core.SchedulerWard;

import parcel.AbstractParcelable;
import events.EventSet;
import exporting.ReportProvider;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.service.BaseConditions;
import app.service.ResultHandler;
import app.service.ServiceActionRunner;
import app.service.ServiceRef;
import app.service.TaskAction;
import app.service.WakeLockAcquirer;

import garbenex.GarbeNexWorker;

import app.core.PendingIntentFlags;
import app.core.SdkVersions;

import app.worker.TaskResult;
import app.worker.Worker;
import app.worker.WorkerHub;
import app.worker.WorkerType;
import timber.log.Timber;

public class SDMService extends Service implements ServiceRef {
    public static final String TAG = App.logTag("SDMService");
    /**
     * Returned from every bind call. In-process clients read its service field to reach this
     * instance directly.
     */
    public final LocalBinder binder = new LocalBinder(this);
    public BaseConditions taskListener;
    public TaskExecutor eventBus;
    public InternalTaskReceiver internalTaskReceiver;
    public NotificationManager notificationManager;
    /**
     * Holds results queued by queueExternalTask. It is guarded by its own monitor and drained by
     * sendWidgetUpdate.
     */
    public final HashSet pendingTasks = new HashSet();
    public SDMContext sdmContext;
    public SDMServiceControl serviceControl;
    public ServiceNotificationHelper statusBroadcaster;
    /**
     * An injected map from worker class to provider, passed to the worker hub so the hub can
     * obtain workers by class.
     */
    public Map<Class<? extends Worker>, Provider<Worker>> taskProviders;
    public WorkerHub taskRegistry;
    /**
     * onDestroy reads and clears this while holding wakeLockMonitor.
     */
    public PowerManager.WakeLock wakeLock;
    public final Object wakeLockMonitor = new Object();
    /**
     * New subscribers first see false; onDestroy completes the subject.
     */
    public final BehaviorSubject<Boolean> runningSubject = BehaviorSubject.createDefault(Boolean.FALSE);

    public static final class LocalBinder extends Binder {
        public final SDMService service;

        public LocalBinder(SDMService sdmService) {
            this.service = sdmService;
        }
    }

    public final void sendWidgetRefresh() {
        // Locks the service instance, as sendWidgetUpdate does, so the two widget broadcasts never
        // interleave.
        synchronized (this) {
            Intent intent = new Intent(this, QuickAccessWidgetProvider.class);
            intent.setAction("example.sampledev.sdn.ACTION_EXTERNAL_EVENT");
            EventSet eventSet = new EventSet();
            // Only the refresh flag is set, so the widget gets a refresh request with no worker
            // data.
            eventSet.refreshRequested = true;
            intent.putExtras(eventSet.toBundle());
            sendBroadcast(intent);
        }
    }

    public final void queueExternalTask(TaskResult taskResult) {
        // The result goes to the notification helper at once and is also kept for the next widget
        // update. The helper exists only after onCreate.
        this.statusBroadcaster.addResult(taskResult);
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(taskResult);
        }
    }

    public final void sendWidgetUpdate() {
        synchronized (this) {
            EventSet eventSet = new EventSet();
            // Only these five worker classes are checked. A class the hub has no worker for is
            // skipped rather than obtained.
            Iterator<Class> it = new ArrayList<>(Arrays.asList(new Class[]{QuabeFenWorker.class, GarbeNexWorker.class, GarriRenWorker.class, DuplicatesWorker.class, DatabasesWorker.class})).iterator();
            while (it.hasNext()) {
                Class workerClass = it.next();
                if (this.taskRegistry.hasWorker(workerClass)) {
                    Worker worker = this.taskRegistry.obtainWorker(workerClass);
                    if (worker.isWorking()) {
                        WorkerType type = worker.getType();
                        eventSet.workerTypes.add(type);
                    }
                }
            }
            // Queued results are drained only when EventSet.isEmpty returns false. For example, if
            // only the duplicates worker is busy, its type is added; every pending result is then
            // removed, and each ReportProvider result becomes a parcelable report in the event
            // set.
            if (!eventSet.isEmpty()) {
                synchronized (this.pendingTasks) {
                    Iterator it2 = this.pendingTasks.iterator();
                    while (it2.hasNext()) {
                        TaskResult taskResult = (TaskResult) it2.next();
                        // The result is removed before the type check, so a result that is not a
                        // ReportProvider is dropped without a report.
                        it2.remove();
                        if (taskResult instanceof ReportProvider) {
                            AbstractParcelable parcelable = ((ReportProvider) taskResult).createReport(getApplicationContext());
                            eventSet.parcelables.add(parcelable);
                        }
                    }
                }
            }
            // The broadcast goes out even when the event set is empty.
            Intent intent = new Intent(this, QuickAccessWidgetProvider.class);
            intent.setAction("example.sampledev.sdn.ACTION_EXTERNAL_EVENT");
            intent.putExtras(eventSet.toBundle());
            sendBroadcast(intent);
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        Timber.tag(TAG).d("onBind(intent=%s)", intent);
        return this.binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        Timber.Tree logger = Timber.tag(TAG);
        logger.d("onCreate()");
        ((HasComponent) getApplication()).component().inject(this);
        TaskExecutor taskExecutor = this.eventBus;
        BaseConditions baseConditions = this.taskListener;
        taskExecutor.pendingActions.add(baseConditions);
        TaskExecutor taskExecutor2 = this.eventBus;
        WakeLockAcquirer wakeLockAcquirer = new WakeLockAcquirer(this);
        taskExecutor2.cancellables.add(wakeLockAcquirer);
        this.eventBus.addCallback(new ResultHandler(0, this));
        TaskExecutor taskExecutor3 = this.eventBus;
        TaskAction taskAction = new TaskAction(0, this);
        taskExecutor3.notifiers.add(taskAction);
        this.eventBus.addCallback(new ResultHandler(1, this));
        this.eventBus.addCallback(new ResultHandler(2, this));
        // The hub is built after the executor hooks above are in place and before the receiver
        // below, which needs it.
        this.taskRegistry = new WorkerHub(this.eventBus, this, this.taskProviders);
        TaskExecutor taskExecutor4 = this.eventBus;
        ServiceActionRunner serviceActionRunner = new ServiceActionRunner(this);
        taskExecutor4.pendingCallbacks.add(serviceActionRunner);
        this.notificationManager = (NotificationManager) getSystemService("notification");
        // Sent before statusBroadcaster exists, which is fine because sendWidgetRefresh does not
        // use it.
        sendWidgetRefresh();
        this.statusBroadcaster = new ServiceNotificationHelper(this, this.sdmContext, this.eventBus);
        this.internalTaskReceiver = new InternalTaskReceiver(this.taskRegistry, this.eventBus);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        InternalTaskReceiver receiver = this.internalTaskReceiver;
        // Only broadcasts with this action sent through LocalBroadcastManager reach the receiver.
        IntentFilter filter = new IntentFilter("eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS");
        // Register the receiver with the local broadcast manager, per receiver and per action
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        String tag = TAG;
        Timber.tag(tag).d("onDestroy()");
        // Completing the subject ends every subscription; it emits nothing after this.
        this.runningSubject.onComplete();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.internalTaskReceiver);
        // Passing true also removes the foreground notification.
        stopForeground(true);
        sendWidgetRefresh();
        // The check runs under the monitor, so the lock is released at most once and the field is
        // left null.
        synchronized (this.wakeLockMonitor) {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null) {
                Timber.tag(tag).d("onDestroy() - Releasing wakelock");
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
        super.onDestroy();
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public final void onLowMemory() {
        Timber.tag(TAG).d("onLowMemory(), System is running low on memory, lets see if we can tighten our dress!");
        // The worker walk runs only when the service control has no customers registered;
        // otherwise the method goes straight to super.
        if (!this.serviceControl.hasCustomers()) {
            WorkerHub workerHub = this.taskRegistry;
            Timber.tag(WorkerHub.TAG).d("System is running low on memory, lets see if we can tighten our dress!");
            synchronized (workerHub.workers2) {
                Iterator<Worker> it = workerHub.workers2.iterator();
                while (it.hasNext()) {
                    it.next().isWorking();
                }
            }
        }
        super.onLowMemory();
    }

    @Override // android.app.Service
    public final void onRebind(Intent intent) {
        Timber.tag(TAG).d("onRebind(intent=%s)", intent);
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag(TAG).d("onStartCommand(intent=%s, flags=%d, startId=%d)", intent, Integer.valueOf(flags), Integer.valueOf(startId));
        // 2 is START_NOT_STICKY: if the system kills the process, the service is not restarted for
        // this start.
        return 2;
    }

    @Override // android.app.Service
    public final void onTaskRemoved(Intent intent) {
        Timber.tag(TAG).d("onTaskRemoved(intent=%s)", intent);
        try {
            // A 50 ms pause before the cleanup. An interrupt ends it early and is ignored.
            Thread.sleep(50L);
        } catch (InterruptedException ignored) {
        }
        this.notificationManager.cancelAll();
        Context applicationContext = getApplicationContext();
        String schedulerTag = SchedulerWard.TAG;
        Intent intent2 = new Intent(applicationContext, SchedulerWard.class);
        intent2.setAction("example.sampledev.sdn.scheduler.intent.action.TRIGGER_SCHEDULER_CHECK");
        // Request code 1002 identifies this alarm's broadcast to SchedulerWard.
        PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 1002, intent2, PendingIntentFlags.DEFAULT_FLAGS | 0x10000000);
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService("alarm");
        long currentTimeMillis = System.currentTimeMillis();
        // Fires 5000 ms after now in wall-clock time. The currentTimeMillis value read just above
        // is used only for the logged delay.
        long triggerAt = System.currentTimeMillis() + 5000;
        // From API 19 set is inexact, so setExact keeps the 5 s delay. Type 0 is RTC_WAKEUP, which
        // wakes the device.
        if (SdkVersions.SDK_INT >= 19) {
            alarmManager.setExact(0, triggerAt, broadcast);
        } else {
            alarmManager.set(0, triggerAt, broadcast);
        }
        Timber.tag(SchedulerWard.TAG).i("Scheduler check scheduled in %ss.", Long.valueOf(triggerAt - currentTimeMillis));
    }

    @Override // android.app.Service
    public final boolean onUnbind(Intent intent) {
        Timber.tag(TAG).d("onUnbind(intent=%s)", intent);
        // Returning true asks the system to call onRebind when clients bind again after all of
        // them have unbound.
        return true;
    }
}
