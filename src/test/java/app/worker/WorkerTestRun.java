package app.worker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.SDMService;

/**
 * Test helper for the tools' job tests: the user's part of the setup done (storage, all-files and
 * notification permissions granted, battery optimizations off, the legacy hint dismissed), so the
 * service's setup gate lets tasks run; the service created and bound as the app binds it; a task
 * submitted through the service's worker hub and its result awaited. Also: an app installed for the
 * tools to find, and a wait for work that ends on the main thread.
 */
public final class WorkerTestRun {
    private WorkerTestRun() {
    }

    public static SDMService startService(App app) {
        // The permissions, the all-files app-op, the battery setting and the dismissed hint below
        // are what the service's setup gate checks before it lets a task run.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Android's no-argument isExternalStorageManager() reads the first external storage dir.
        ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getPath());
        app.getSharedPreferences("global_preferences", 0).edit().putBoolean("general.setup.legacyhint.dontshowagain", true).commit();
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        // Binding to SDMService now hands out this same service's binder, as the app binds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);
        return service;
    }

    public static TaskResult run(SDMService service, Worker<?, ?> worker, WorkerTask task) {
        // The observer is attached before the task goes in, so the task's result cannot be emitted
        // before anyone listens.
        io.reactivex.rxjava3.observers.TestObserver<?> observer = worker.resultSubject.firstOrError().test();
        service.taskRegistry.submit(task);
        // Fails the test if no result arrives within 60 s, if an error is emitted, or if the count
        // is not exactly one.
        observer.awaitDone(60, TimeUnit.SECONDS).assertNoErrors().assertValueCount(1);
        return (TaskResult) observer.values().get(0);
    }

    /** An installed app with no more than its package name and an apk path. */
    public static void installApp(App app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only the path is set; no file is made there.
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the condition holds (at most 30 s: background work is slow on a loaded machine). */
    public static void await(BooleanSupplier condition) {
        // 600 rounds of 50 ms, at most 30 s. The main looper is idled each round, so work that
        // ends with a post to the main thread can finish.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still false after 30 s fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
