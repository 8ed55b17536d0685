/*
 * Receives local broadcasts that carry worker tasks. It submits each task to the worker hub, then
 * registers an external-task callback on the task executor. The finally block completes the
 * incoming wakeful intent on every path.
 */
package eu.lorvebex.sdn.main.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import eu.lorvebex.sdn.App;

import tasks.BundleWriter;

import java.util.ArrayList;
import java.util.Iterator;

import app.service.ExternalTaskCallback;

import app.worker.WorkerTask;
import app.worker.WorkerHub;
import timber.log.Timber;

public final class InternalTaskReceiver extends BroadcastReceiver {
    public static final String TAG = App.logTag("InternalTaskReceiver");
    public final TaskExecutor eventBus;
    public final WorkerHub taskRegistry;

    public InternalTaskReceiver(WorkerHub workerHub, TaskExecutor taskExecutor) {
        this.taskRegistry = workerHub;
        this.eventBus = taskExecutor;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Timber.tag(TAG).d("onReceive(context=%s, intent=%s)", context, intent);
        try {
            BundleWriter bundleWriter = new BundleWriter();
            // An intent without tasks returns early, and the finally block still runs.
            if (!BundleWriter.hasTasks(intent)) {
                return;
            }
            Iterator<WorkerTask> it = ((ArrayList<WorkerTask>) bundleWriter.readTasks(intent.getExtras())).iterator();
            while (it.hasNext()) {
                WorkerTask task = it.next();
                Timber.tag(TAG).d("Submitting task: %s", task);
                this.taskRegistry.submit(task);
            }
            // One callback is added per broadcast, after all of that broadcast's tasks are
            // submitted.
            this.eventBus.addCallback(new ExternalTaskCallback());
        } finally {
            // Runs on the early return and also when reading or submitting throws, so the intent
            // is always completed.
            ExternalTaskReceiver.completeWakefulIntent2(intent);
        }
    }
}
