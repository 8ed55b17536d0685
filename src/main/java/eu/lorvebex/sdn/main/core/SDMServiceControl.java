/*
 * Keeps one lazy binding to SDMService and shares its binder through a BehaviorSubject. The first
 * call to getServiceSubject binds with BIND_AUTO_CREATE. The connection pushes each binder into
 * the subject; on disconnect it completes that subject and swaps in an empty one for later
 * callers. Customers are kept in a weak set. Adding one, or emptying the set while keepAlive is
 * true, sends the current or next binder once to an RxDispatcher.
 */
package eu.lorvebex.sdn.main.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.service.RxDispatcher;

import app.core.LogUtil;
import timber.log.Timber;

public final class SDMServiceControl {
    public static final String TAG = App.logTag("SDMServiceControl");
    public final Context context;
    public final Intent serviceIntent;
    public final ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Timber.tag(SDMServiceControl.TAG).d("onServiceConnected(name=%s, binder=%s)", componentName, iBinder);
            // A connection without a binder (no such service) publishes nothing.
            if (iBinder == null) return;
            synchronized (this) {
                SDMServiceControl.this.serviceSubject.onNext((SDMService.LocalBinder) iBinder);
            }
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName componentName) {
            Timber.tag(SDMServiceControl.TAG).d("onServiceDisconnected(name=%s)", componentName);
            synchronized (this) {
                // Completing the old subject ends its subscribers. The new subject holds no value,
                // so later callers wait for the next connection.
                SDMServiceControl.this.serviceSubject.onComplete();
                SDMServiceControl.this.serviceSubject = BehaviorSubject.create();
            }
        }
    };
    /**
     * Backed by a WeakHashMap, so a customer no longer referenced elsewhere leaves the set without
     * removeCustomer.
     */
    public final Set<ServiceCustomer> customers = Collections.newSetFromMap(new WeakHashMap());
    public boolean keepAlive = false;
    /**
     * Replaced on every disconnect, so read it through getServiceSubject rather than keeping a
     * reference.
     */
    public BehaviorSubject<SDMService.LocalBinder> serviceSubject = BehaviorSubject.create();

    public interface ServiceCustomer {
    }

    public SDMServiceControl(Context context) {
        this.context = context;
        this.serviceIntent = new Intent(context, SDMService.class);
    }

    /**
     * Binds the service when its binder is first asked for; it stays bound for the app's life and
     * the connection publishes each binder to serviceSubject.
     */
    public boolean bound = false;

    public final void addCustomer(ServiceCustomer serviceCustomer) {
        synchronized (this) {
            this.customers.add(serviceCustomer);
            Timber.tag(TAG).d("Bind request, now managing %d customers (customers=%s).", Integer.valueOf(this.customers.size()), this.customers);
            // Always true right after an add. take(1) delivers the current binder, or the next one
            // if none is connected yet, and then ends.
            if (this.customers.size() > 0) {
                BehaviorSubject<SDMService.LocalBinder> serviceSubject = getServiceSubject();
                serviceSubject.take(1).subscribe(new RxDispatcher(3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            }
        }
    }

    public final BehaviorSubject<SDMService.LocalBinder> getServiceSubject() {
        BehaviorSubject<SDMService.LocalBinder> subject;
        synchronized (this) {
            // bound is set before bindService and is not reset in this class, so this control
            // makes at most one bind call.
            if (!bound) {
                bound = true;
                context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            }
            // Read under the same lock, so callers get the subject that is current at the time of
            // the call.
            subject = this.serviceSubject;
        }
        return subject;
    }

    /**
     * The binder of the running service; a new subscriber gets the current one at once.
     */
    public final Observable<SDMService.LocalBinder> binder() {
        // hide() wraps the subject so callers cannot cast it back and push values into it.
        return getServiceSubject().hide();
    }

    public final Observable<SDMService.LocalBinder> observeState() {
        return binder();
    }

    public final boolean hasCustomers() {
        boolean hasAny;
        synchronized (this) {
            hasAny = this.customers.size() > 0;
        }
        return hasAny;
    }

    public final void removeCustomer(ServiceCustomer serviceCustomer) {
        synchronized (this) {
            // An unknown customer is logged as an error, but the removal still goes ahead.
            if (!this.customers.contains(serviceCustomer)) {
                LogUtil.log(TAG, new IllegalStateException(serviceCustomer.toString() + " tried to unbind but isn't actually bound!"), null, null);
            }
            this.customers.remove(serviceCustomer);
            Timber.tag(TAG).d("Unbind request, now managing %d customers (customers=%s).", Integer.valueOf(this.customers.size()), this.customers);
            // Runs only when this removal empties the set and keepAlive is true. For example, with
            // one customer left and keepAlive true, removing that customer sends the binder once
            // to RxDispatcher(2).
            if (this.customers.size() == 0 && this.keepAlive) {
                BehaviorSubject<SDMService.LocalBinder> serviceSubject = getServiceSubject();
                serviceSubject.take(1).subscribe(new RxDispatcher(2), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            }
        }
    }
}
