/*
 * Builds a CDTask for the folder and destination and subscribes a TaskResultConsumer to the
 * activity's task subject. It then schedules an ExecuteTaskRunnable on the main looper 250 ms
 * later and finishes the activity straight away.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import eu.lorvebex.sdn.explorer.core.CDTask;

import execution.ExecuteTaskRunnable;

import core.task.StorageFile;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.subjects.Subject;

import listeners2.TaskResultConsumer;

import app.ui.BaseActivity2;

public final class ExplorerTasks {
    public static void launchTask(BaseActivity2 activity, StorageFile folder, StorageFile destination) {
        CDTask task = new CDTask(folder, destination);
        Subject subject = activity.getTaskBridge().getTaskSubject();
        // hide() gives the consumer a view that can't be cast back to the subject, and
        // Functions.ON_ERROR_MISSING sends any error to RxJava's global error handler.
        subject.hide()
                .subscribe(new TaskResultConsumer(task, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ExecuteTaskRunnable(6, activity, handler), 250);
        activity.finish();
    }
}
