/*
 * Runs CancellableTasks on a lazily built ThreadPoolExecutor sized from the
 * "advanced.worker.count" setting. activeTaskCount counts submitted tasks that have not finished.
 * execute2 increments it, and onTaskFinished decrements it and then calls each TaskCallback with
 * whether the count reached zero. Every execute2 call first cancels all registered Cancellables
 * and ends by calling every Notifier, all while holding this object's monitor. Only the first call
 * that finds reducedMode false shrinks the pool to one thread and queues a PostAction ahead of the
 * task.
 */
package eu.lorvebex.sdn.main.core;

import app.service.CancellableTask;
import app.service.ExecuteOnResultCallback;
import app.service.SdmThreadFactory;
import app.service.TaskManager;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

import runnables.ExecuteTaskRunnable;
import runner.PostAction;

import logging.Logger2;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor implements TaskManager {
    public static final String TAG = App.logTag("ThreadOverlord");
    public final LinkedBlockingDeque<Runnable> workQueue;
    public final SDMContext context;

    /**
     * The same object is handed to the pool in getExecutor, and its daemon flag and thread map are
     * changed by ServiceNotificationHelper.setBackgroundMode.
     */
    public final SdmThreadFactory rejectionHandler;

    // Pool
    public ThreadPoolExecutor executor;
    /**
     * Holds 2 until getExecutor reads the preference; adjustCorePoolSize(false) restores the pool
     * to this value.
     */
    public int maxWorkers;
    // Pending tasks counter
    public final AtomicInteger activeTaskCount;
    // Pending callbacks
    public final ConcurrentLinkedQueue<TaskCallback> taskCallbacks;

    // UI updaters
    public final ConcurrentLinkedQueue<Notifier> notifiers;
    /**
     * Set once with compareAndSet in execute2, so the pool shrink and PostAction happen for only
     * one caller.
     */
    public final AtomicBoolean reducedMode;

    // Pending cancellables
    public final ConcurrentLinkedQueue<Cancellable> cancellables;
    public final ConcurrentLinkedQueue<Action> pendingCallbacks;
    public final ConcurrentLinkedQueue<Condition> pendingActions;

    public TaskExecutor(SDMContext context) {
        this.context = context;

        workQueue = new LinkedBlockingDeque<>();
        rejectionHandler = new SdmThreadFactory();
        maxWorkers = 2;
        activeTaskCount = new AtomicInteger(0);
        taskCallbacks = new ConcurrentLinkedQueue<>();
        notifiers = new ConcurrentLinkedQueue<>();
        cancellables = new ConcurrentLinkedQueue<>();
        pendingCallbacks = new ConcurrentLinkedQueue<>();
        pendingActions = new ConcurrentLinkedQueue<>();
        reducedMode = new AtomicBoolean(false);
    }

    public final void addCallback(TaskCallback taskCallback) {
        taskCallbacks.add(taskCallback);
    }

    public final ThreadPoolExecutor getExecutor() {
        synchronized (this) {
            if (executor == null) {
                try {
                    // A value below 1, or a preference stored as a non-int (getInt throws
                    // ClassCastException), falls into the catch. The count then becomes 2 and that
                    // value is written back; for example, a stored 0 is replaced by 2.
                    maxWorkers = context.getSettings().getInt("advanced.worker.count", 2);
                    if (maxWorkers < 1) throw new IllegalArgumentException("Worker count can't be 0.");
                } catch (Exception e) {
                    Logger2.tag(TAG).error(e);
                    maxWorkers = 2;
                    context.getSettings().edit().putInt("advanced.worker.count", maxWorkers).apply();
                }
                Logger2.tag(TAG).debug("allowedWorkers: %d", maxWorkers);
                // Core and max are equal, and the queue is an unbounded deque, so extra tasks wait
                // in workQueue instead of creating threads; the Long.MAX_VALUE keep-alive keeps
                // idle threads alive.
                executor = new ThreadPoolExecutor(maxWorkers, maxWorkers, Long.MAX_VALUE, TimeUnit.NANOSECONDS, workQueue, rejectionHandler);
            }
            return executor;
        }
    }

    public final void execute2(CancellableTask task) {
        synchronized (this) {
            // All registered cancellables are told to cancel before each new task is queued; they
            // stay in the queue afterwards.
            for (Cancellable cancellable : cancellables) {
                cancellable.cancel();
            }

            if (reducedMode.compareAndSet(false, true)) {
                adjustCorePoolSize(true);

                Runnable postCallbacksAction = new PostAction(4, this);
                // The count is raised before execute, so a runnable finishing at once cannot drive
                // it below zero.
                activeTaskCount.incrementAndGet();
                getExecutor().execute(postCallbacksAction);
            }

            final ExecuteTaskRunnable taskRunnable = new ExecuteTaskRunnable(4, this, task);

            // A task already marked cancelled, submitted while others are active, is not run now.
            // It is wrapped in an ExecuteOnResultCallback and the count is not raised for it yet.
            if (task.cancelled && activeTaskCount.get() != 0) {
                TaskCallback waitForCancel = new ExecuteOnResultCallback(this, taskRunnable);
                addCallback(waitForCancel);
            } else {
                activeTaskCount.incrementAndGet();
                getExecutor().execute(taskRunnable);
                Logger2.tag(TAG).verbose("Active/Queued tasks: %d | Active threads: %d | Queued threads: %d | Completed threads: %d", activeTaskCount.get(), getExecutor().getActiveCount(), getExecutor().getQueue().size(), getExecutor().getCompletedTaskCount());
            }
            // Notifiers run while this object's monitor is held, so
            // ServiceNotificationHelper.updateForegroundState sees the count just raised.
            for (Notifier notifier : notifiers) {
                notifier.notifyChanged();
            }
        }
    }

    public final void onTaskFinished() {
        // For example, with two active tasks the first finish leaves 1 and callbacks get false;
        // the second leaves 0 and they get true.
        boolean countedUpToZero = activeTaskCount.decrementAndGet() == 0;
        if (countedUpToZero) Logger2.tag(TAG).verbose("taskCount: 0");
        for (Iterator<TaskCallback> iterator = taskCallbacks.iterator(); iterator.hasNext(); ) {
            // A callback returning true is treated as one-shot and removed; the queue's iterator
            // supports removal during concurrent use.
            if (iterator.next().onResult(countedUpToZero)) {
                iterator.remove();
                Logger2.tag(TAG).verbose("Callback was one-shot, removing.");
            }
            Logger2.tag(TAG).verbose("Processed TaskCallback");
        }
    }

    /**
     * true shrinks the pool to 1 thread; false restores maxWorkers. Shrinking sets the core size
     * before the max and growing the max before the core, so the max is never below the core.
     */
    public final void adjustCorePoolSize(boolean reducedMode) {
        synchronized (this) {
            if (reducedMode) {
                getExecutor().setCorePoolSize(1);
                getExecutor().setMaximumPoolSize(1);
            } else {
                getExecutor().setMaximumPoolSize(maxWorkers);
                getExecutor().setCorePoolSize(maxWorkers);
            }
        }
    }

    public interface Cancellable {
        void cancel();
    }

    public interface TaskCallback {
        boolean onResult(boolean finished);
    }

    public interface Notifier {
        void notifyChanged();
    }

    public interface Condition {
        boolean setup();
    }

    public interface Action {
        void run();
    }


}
