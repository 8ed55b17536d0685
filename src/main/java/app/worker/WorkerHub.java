/*
 * Sends worker tasks to one TaskProcessor per worker class. Each processor holds a queue and runs
 * that worker's tasks one at a time on the TaskExecutor. submit either defers a run-last task
 * through a runnable that submits it again later, or finds or creates the processor (with a cached
 * or provider-built worker) and queues the task. The worker's busy flag decides whether a queued
 * task schedules the processor. A run handles one task, reschedules while tasks remain, and
 * otherwise idles the worker. shutdown empties every queue, then runs a PostAction off the main
 * thread.
 */
package app.worker;

import android.os.Looper;

import app.service.CancellableTask;
import app.service.ServiceRef;
import app.service.TaskManager;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.TaskExecutor;

import util.PostAction;

import app.core.LogUtil;
import app.statistics.Stats;
import app.statistics.StatsProvider;
import status.State;

import javax.inject.Provider;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class WorkerHub {
    public static final String TAG = App.logTag("WorkerHub");

    public final TaskManager scheduler;
    public final ServiceRef serviceRef;
    public final Map<Class<? extends Worker>, Provider<Worker>> workers;
    /**
     * Cache of worker instances, guarded by its own lock and shared by obtainWorker, refresh and
     * hasWorker. Lookups match with isInstance.
     */
    public final ArrayList<Worker> workers2 = new ArrayList<>();
    /**
     * At most one processor per worker class, created on first submit and then reused. Guarded by
     * synchronizing on the map.
     */
    public final HashMap<Class<? extends Worker<?, ?>>, TaskProcessor> processors = new HashMap<>();

    public WorkerHub(TaskExecutor scheduler, ServiceRef serviceRef, Map<Class<? extends Worker>, Provider<Worker>> workers) {
        this.scheduler = scheduler;
        this.serviceRef = serviceRef;
        this.workers = workers;
    }

    public void shutdown() {
        synchronized (processors) {
            Collection<TaskProcessor> values = processors.values();
            for (TaskProcessor taskProcessor : values) {
                // Only pending tasks are dropped. A task already inside a processor's run finishes
                // normally.
                taskProcessor.queue.clear();
            }
        }
        PostAction postAction = new PostAction(5, this);
        // On the main looper the PostAction gets a new thread. On any other thread it runs inline
        // and blocks the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(postAction).start();
        } else {
            postAction.run();
        }
    }

    public Worker obtainWorker(Class<?> workerClass) {
        synchronized (workers2) {
            for (Worker worker : workers2) {
                // isInstance also accepts subclasses, so the first cached instance in insertion
                // order that extends the requested class is returned.
                if (workerClass.isInstance(worker)) {
                    return worker;
                }
            }
            try {
                // Only an IllegalArgumentException from the provider is caught. It is logged and
                // the method returns null.
                Worker worker = workers.get(workerClass).get();
                workers2.add(worker);
                return worker;
            } catch (IllegalArgumentException e2) {
                Logger2.tag(TAG).e(e2, "Failed to obtain worker instance: %s", workerClass.getName());
                LogUtil.log(TAG, e2, null, null);
                return null;
            }
        }
    }

    /** After the service's conditions were set up: every worker shows its state anew. */
    public void refresh() {
        synchronized (workers2) {
            for (Worker worker : workers2) worker.publishState();
        }
    }

    public boolean hasWorker(Class<? extends Worker<?, ?>> workerClass) {
        synchronized (workers2) {
            for (Worker worker : workers2) {
                if (workerClass.isInstance(worker)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void submit(WorkerTask task) {
        // The flag is cleared before deferring, so the later resubmission from RunLastRunnable
        // takes the normal path instead of deferring again.
        if (task.runLast) {
            task.runLast = false;
            Logger2.tag(TAG).d("Runlast set for %s", task);
            ((TaskExecutor) scheduler).execute2(new RunLastRunnable(this, task));
            return;
        }
        Class<? extends Worker<?, ?>> key = task.workerClass;
        synchronized (processors) {
            Logger2.tag(TAG).d("Task submitted: %s", task);
            TaskProcessor value = processors.get(key);
            if (value == null) {
                Logger2.tag(TAG).d("Creating TaskProcessor for: %s", key.getSimpleName());
                value = new TaskProcessor(obtainWorker(key), scheduler);
                value.serviceRef = serviceRef;
                processors.put(key, value);
            }
            value.enqueue(task);
        }
    }

    public static final class TaskProcessor extends CancellableTask {
        public final String tag;
        public final TaskManager scheduler;
        public final LinkedBlockingQueue<WorkerTask> queue = new LinkedBlockingQueue<>();
        public final Worker worker;
        public ServiceRef serviceRef;

        public TaskProcessor(Worker worker, TaskManager scheduler) {
            this.worker = worker;
            this.scheduler = scheduler;
            tag = App.logTag("WorkerHub", "Processor", worker.getClass().getSimpleName());
        }

        public void enqueue(WorkerTask task) {
            Logger2.tag(tag).d("Task submitted: %s", task);
            synchronized (queue) {
                queue.add(task);

                // Under the queue lock, only the call that flips busy from false to true starts
                // the worker and schedules a run. Tasks added while busy wait in the queue for the
                // rescheduling check at the end of run.
                if (worker.busy.compareAndSet(false, true)) {
                    worker.start();
                    ((TaskExecutor) scheduler).execute2(this);
                }
            }
        }

        @Override
        public void run() {
            // poll can return null, for example after shutdown cleared the queue. The run then
            // goes straight to the idle check.
            WorkerTask task = queue.poll();
            if (task != null) {
                Logger2.tag(tag).d("Processing task: %s", task);
                long currentTimeMillis = System.currentTimeMillis();
                worker.prepare();
                //noinspection unchecked
                TaskResult result = worker.execute(task);
                // NEW means the worker never set a status. A canceled worker counts as CANCELED,
                // otherwise as SUCCESS.
                if (result.status == TaskResult.ResultStatus.NEW) {
                    // The worker left the status open, settle it here
                    result.status = worker.isCanceled() ? TaskResult.ResultStatus.CANCELED : TaskResult.ResultStatus.SUCCESS;
                }
                // For results that provide stats, the title and message switch to statistics, and
                // the stats are published before the result itself.
                if (result instanceof StatsProvider) {
                    worker.setTitle(String.format(
                            Locale.getDefault(), "%s: %s",
                            worker.getString(R.string.progress_working),
                            worker.getString(R.string.navigation_statistics)));
                    worker.setMessage(null);
                    Collection<Stats> stats = ((StatsProvider) result).collect(worker.getContext());
                    worker.stats.publish(stats);
                }
                // worker.result must be set first, because the next lines read it back to fill in
                // the status message and details.
                worker.result = result;
                worker.resultListener.publish(result);
                worker.status.message = worker.result.describe(worker.getContext());
                worker.status.details = worker.result.getDetails(worker.getContext());
                worker.statusNotifier.publish(result);
                // Wall-clock time for prepare, execute and the stats and publishing steps, in
                // milliseconds.
                long taskETA = System.currentTimeMillis() - currentTimeMillis;
                Logger2.tag(tag).d("Task processed (%s) in %dms (%s)", result.status, taskETA, task);
                if (result.status == TaskResult.ResultStatus.ERROR) {
                    Logger2.tag(tag).e(result.exception, "Exception during task processing!");
                }
                ServiceRef ref = serviceRef;
                if (ref != null) ((SDMService) ref).queueExternalTask(result);
            }
            // Synchronizes on queue while deciding whether to reschedule or go idle. enqueue adds
            // under this lock and reads busy, which is reset inside this block.
            synchronized (queue) {
                // Each run handles one task and schedules itself again for the next. Because busy
                // is reset inside this lock, a racing enqueue either has its task seen here or
                // finds busy false and schedules a fresh run.
                if (queue.peek() != null) {
                    worker.start();
                    ((TaskExecutor) scheduler).execute2(this);
                } else {
                    Logger2.tag(worker.tag).d("Cleaning up after task (force=%b)", Boolean.FALSE);
                    worker.cleanUp(false);
                    worker.busy.set(false);
                    worker.status.setState(State.NONE);
                    worker.status.active = false;
                    // A sticky status keeps its last message and details after the worker goes
                    // idle.
                    if (!worker.status.sticky) {
                        worker.status.message = null;
                        worker.status.details = null;
                    }
                    worker.release();
                }
            }
        }
    }

    public static final class RunLastRunnable extends CancellableTask {
        public final WorkerHub hub;
        public final WorkerTask task;

        public RunLastRunnable(WorkerHub workerHub, WorkerTask task) {
            hub = workerHub;
            this.task = task;
            this.cancelled = true;
        }

        @Override
        public void run() {
            // runLast was already cleared in submit, so this call queues the task on its
            // processor.
            hub.submit(task);
        }
    }
}
