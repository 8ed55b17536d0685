/*
 * Asks the package manager to free storage through a method found by reflection, then blocks until
 * an observer reports completion or a timeout passes. Only runs below API 23; on newer levels it
 * returns false without trying.
 */
package app.garriren.worker;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import app.core.SdkVersions;
import logging.Logger2;
import checks.Preconditions;
import kotlin.Unit;

import eu.lorvebex.sdn.App;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageNotifier {
    public static final String TAG;

    static {
        String tag = App.logTag("GarriRen", "FreeStorageNotifyTool");
        TAG = tag;
    }

    // Calls the hidden freeStorageAndNotify via reflection and waits up to 10 seconds for the observer callback.
    public static final boolean freeStorage(Context context) {
        if (SdkVersions.isAtLeastApi23()) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        // getDeclaredMethods on the runtime class finds methods declared by the concrete package
        // manager class, not ones it inherits.
        final Method[] methods = pm.getClass().getDeclaredMethods();
        final ReentrantLock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        try {
            // The lock is held from before the call until await releases it, so an observer on
            // another thread cannot signal before this thread is waiting.
            lock.lock();
            try {
                for (Method method : methods) {
                    if (Preconditions.areEqual(method.getName(), "freeStorageAndNotify")) {
                        IPackageDataObserver observer = new IPackageDataObserver.Stub() {
                            @Override
                            public final void onRemoveCompleted(String packageName, boolean success) {
                                Logger2.tag(StorageNotifier.TAG).debug(packageName + " success:" + success);
                                lock.lock();
                                try {
                                    condition.signal();
                                    Unit unit = Unit.INSTANCE;
                                } finally {
                                    lock.unlock();
                                }
                            }
                        };
                        // Two parameters take the size and observer; three take a leading null
                        // plus those two, and only from API 22. Long.MAX_VALUE is passed as the
                        // size.
                        if (method.getGenericParameterTypes().length == 2) {
                            method.invoke(pm, Long.MAX_VALUE, observer);
                        } else if (SdkVersions.apiLevel >= 22 && method.getGenericParameterTypes().length == 3) {
                            method.invoke(pm, null, Long.MAX_VALUE, observer);
                        }
                        // Only the first method with that name is tried, whatever its parameter
                        // count.
                        break;
                    }
                }
                // Returns true once the wait ends, by signal or after 10 seconds; reflection
                // failures and interrupts go to the catch and return false.
                condition.await(10, TimeUnit.SECONDS);
                return true;
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            Logger2.tag(TAG).error(e, "freeStorageAndNotify failed");
            return false;
        }
    }
}
