package runnables;

import app.service.SdmThreadFactory;

import eu.lorvebex.sdn.main.core.TaskExecutor;

/**
 * Runs a task on a worker thread; the kind picks the owner: 3 a thread of SdmThreadFactory, which
 * tracks the tasks it runs, 4 a task of TaskExecutor (a CancellableTask), which counts it
 * finished afterwards.
 */
public final class ExecuteTaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Runnable task;

    public ExecuteTaskRunnable(int kind, Object owner, Runnable task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // The factory keeps each running thread's id, so ServiceNotificationHelper can
                // change its priority when the UI comes and goes.
                SdmThreadFactory factory = (SdmThreadFactory) owner;
                Thread thread = Thread.currentThread();
                // The entry goes in before the try and comes out in finally, so it lasts only
                // while the task runs, even when the task throws.
                factory.tasks.put(thread, android.os.Process.myTid());
                try {
                    task.run();
                } finally {
                    factory.tasks.remove(thread);
                }
                return;
            }
            // Any kind but 3 treats the owner as a TaskExecutor.
            default: {
                TaskExecutor executor = (TaskExecutor) owner;
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws is still counted finished.
                    executor.onTaskFinished();
                }
            }
        }
    }
}
