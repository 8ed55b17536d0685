/*
 * Runs the app's setup step as an AsyncTask while a non-cancelable progress dialog is shown.
 * onPreExecute registers as a service customer and subscribes to the service subject.
 * doInBackground then blocks on lock until serviceComponents is set, submits an EnsureInitTask and
 * waits for the setup result. onPostExecute releases the service link, dismisses the dialog and
 * reports the boolean to the Listener. If the owning activity is destroyed first, the task
 * releases itself and cancels.
 */
package eu.lorvebex.sdn.main.core;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.miscworker.core.tasks.EnsureInitTask;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import logging.Logger2;

import app.explorer.ExplorerDismissListener;
import app.ui.actions.DismissListener;

public final class SetupTask extends AsyncTask<Void, Integer, Boolean> implements Application.ActivityLifecycleCallbacks, SDMServiceControl.ServiceCustomer {

    public static final String TAG = App.logTag("SetupTask");
    public final Activity activity;
    public final Listener listener;
    /**
     * Monitor for doInBackground's wait; code that sets serviceComponents must notify on it, or
     * the background thread keeps waiting.
     */
    public final Object lock = new Object();
    public SDMService.LocalBinder serviceComponents;
    public AlertDialog progressDialog;
    /**
     * Starts as EmptyDisposable, so release can call dispose even if onPreExecute never
     * subscribed.
     */
    public Disposable subscription = EmptyDisposable.INSTANCE;

    public final DismissListener dismissListener = new DismissListener(16, this);

    public SetupTask(FragmentActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registered on the Application, so callbacks arrive for every activity, not only this
        // one.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public final void release() {
        // removeCustomer runs only while a binder is held; nulling it makes a second release call
        // skip this step.
        if (serviceComponents != null) {
            ((App) activity.getApplication()).serviceControl.removeCustomer(this);
            serviceComponents = null;
        }
        subscription.dispose();
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        // Wait until the service connection is available
        synchronized (lock) {
            if (serviceComponents == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger2.tag(TAG).error(e);
                }
            }
        }

        serviceComponents.service.taskRegistry.submit(new EnsureInitTask());

        // Blocks the background thread until the service's task listener reports the setup result;
        // that value reaches onPostExecute.
        return serviceComponents.service.taskListener.awaitSetupResult();
    }

    @Override
    public final void onPostExecute(Boolean result) {
        release();

        // Skips dismissing when the activity is finishing or the dialog was never shown.
        if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }

    @Override
    public final void onPreExecute() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back or outside touches cannot close the dialog while setup runs.
        builder.setCancelable(false);
        builder.setView(R.layout.setup_task_dialog);

        progressDialog = builder.create();
        progressDialog.show();

        ((App) activity.getApplication()).serviceControl.addCustomer(this);
        subscription = ((App) activity.getApplication()).serviceControl.getServiceSubject()
                .hide()
                .subscribe(dismissListener, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        progressDialog.setOnDismissListener(new ExplorerDismissListener(1, this));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Fires for every activity in the application; only this task's own activity ends the task.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity != this.activity) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        release();

        if (!this.activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // cancel(true) interrupts the background thread, which ends a pending lock.wait; a
        // cancelled AsyncTask does not run onPostExecute, so the Listener is not called.
        cancel(true);
    }

    public interface Listener {
        void onSetupFinished(boolean success);
    }



}
