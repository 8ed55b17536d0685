/*
 * Serializes calls to the Android PackageManager. execute hands the shared PackageManager to any
 * IpcQuery while holding a one-permit semaphore for the whole call. The nested request classes
 * each do one lookup: an application label, the label of the launch activity, the installed
 * package list, or one package's info with a fallback search. Label queries log failures and
 * return null, while the list lookups turn exceptions into RuntimeException. Requests must go
 * through execute rather than calling query directly, or the serialization is bypassed.
 */
package app.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.TransactionTooLargeException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.lorvebex.sdn.App;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

import logging.Logger2;

import checks.Preconditions;

public final class IpcFunnel {
    public static final String logTag = App.logTag("IPCFunnel");
    /**
     * A single permit means at most one query runs at a time across all threads that share this
     * funnel.
     */
    public final Semaphore      semaphore                 = new Semaphore(1);
    /** logTag and semaphore under the names the app sources read them by. */
    public static final String TAG = logTag;
    /**
     * Same object as semaphore, so acquiring through either name blocks execute.
     */
    public final Semaphore lock = semaphore;
    public final PackageManager packageManager;

    public IpcFunnel(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        PackageManager packageManager = context.getPackageManager();
        Preconditions.checkNotNullExpressionValue("context.packageManager", packageManager);
        // The PackageManager is fetched once here and reused by every query.
        this.packageManager = packageManager;
        Logger2.tag(logTag).debug("IPCFunnel initialized.");
    }

    // Runs one query at a time against the package manager
    @Nullable
    public final  <T> T execute(@NonNull IpcFunnel.IpcQuery<T> query) {
        try {
            // Acquiring outside the try keeps the finally from releasing a permit that was never
            // obtained. Such a release would raise the count to two and let queries overlap.
            this.semaphore.acquire();
        } catch (InterruptedException e) {
            // An interrupt while waiting surfaces as an unchecked exception, and the query is not
            // run.
            throw new RuntimeException(e);
        }
        try {
            return query.query(this.packageManager);
        } finally {
            // The permit is released whether the query returns or throws, so an exception in one
            // query does not block later ones.
            this.semaphore.release();
        }
    }

    /**
     * Built from either an ApplicationInfo or a package name; the constructor used leaves the
     * other field null.
     */
    public static final class AppLabelRequest implements IpcFunnel.IpcQuery<String> {
        public final ApplicationInfo appInfo;
        public final String pkgName;

        public AppLabelRequest(@NonNull ApplicationInfo applicationInfo) {
            this.appInfo = applicationInfo;
            this.pkgName = null;
        }

        public AppLabelRequest(@NonNull String pkgName) {
            this.pkgName = pkgName;
            this.appInfo = null;
        }

        @Nullable
        @Override
        public String query(@NonNull PackageManager pm) {
            Preconditions.checkNotNullParameter("pm", pm);

            String result;
            try {
                ApplicationInfo appInfo;
                // A supplied ApplicationInfo is used directly. Otherwise the name is looked up
                // with flags 8192, which can throw NameNotFoundException.
                if (this.appInfo != null) {
                    appInfo = this.appInfo;
                } else {
                    String pkgName = this.pkgName;
                    Preconditions.checkNotNull(pkgName);
                    appInfo = pm.getApplicationInfo(pkgName, 8192);
                }

                result = appInfo.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                result = null;
                Logger2.tag(logTag).warn(e);
            }

            return result;
        }
    }

    /**
     * Finds the label of the activity that the package's launch intent points at.
     */
    public static final class LaunchLabelRequest implements IpcFunnel.IpcQuery<String> {
        public final String packageName;

        public LaunchLabelRequest(@NonNull String packageName) {
            Preconditions.checkNotNullParameter("packageName", packageName);
            this.packageName = packageName;
        }

        @Nullable
        @Override
        public String query(@NonNull PackageManager pm) {
            Preconditions.checkNotNullParameter("pm", pm);

            try {
                // An unknown package throws here. That and any other failure in this block reaches
                // the Throwable catch below, which logs it and returns null.
                PackageInfo pkgInfo = pm.getPackageInfo(this.packageName, 1);
                Intent mainIntent = pm.getLaunchIntentForPackage(pkgInfo.packageName);
                if (mainIntent == null) {
                    return null;
                }

                ComponentName component = mainIntent.getComponent();
                if (component == null) {
                    return null;
                }

                ActivityInfo[] activities = pkgInfo.activities;
                Preconditions.checkNotNullExpressionValue("pkgInfo.activities", activities);
                ActivityInfo match = null;
                boolean found = false;

                for (int index = 0, count = activities.length; index < count; ++index) {
                    ActivityInfo item = activities[index];
                    // An activity matches only when both its package name and its class name equal
                    // those of the launch component.
                    if (Preconditions.areEqual(item.packageName, component.getPackageName())
                            && Preconditions.areEqual(item.name, component.getClassName())) {
                        if (found) {
                            // More than one activity matches the launch component, so none is used
                            match = null;
                            break;
                        }

                        match = item;
                        found = true;
                    }
                }

                // No match, or a null label, falls through to the final return null.
                if (match != null) {
                    CharSequence label = match.loadLabel(pm);
                    if (label != null) {
                        return label.toString();
                    }
                }
            } catch (Throwable e) {
                Logger2.tag(logTag).error(e);
            }

            return null;
        }
    }

    /**
     * Returns the full installed package list for the given flags.
     */
    public static final class InstalledPackagesRequest implements IpcFunnel.IpcQuery<List<PackageInfo>> {
        public final int flags;

        public InstalledPackagesRequest(int flags) {
            this.flags = flags;
        }

        @NonNull
        @Override
        public List<PackageInfo> query(@NonNull PackageManager pm) {
            Preconditions.checkNotNullParameter("pm", pm);

            try {
                List<PackageInfo> installedPackages = pm.getInstalledPackages(this.flags);
                Preconditions.checkNotNullExpressionValue("{\n                pm.get…ages(flags)\n            }", installedPackages);
                return installedPackages;
            } catch (Exception e) {
                Throwable cause = e.getCause();
                // When the cause is a TransactionTooLargeException, the message names the flags;
                // for example, flags 0 gives a message ending
                // internalGetInstalledPackages(0):TransactionTooLargeException. Other failures are
                // wrapped whole.
                if (cause instanceof TransactionTooLargeException) {
                    throw new RuntimeException(IpcFunnel.logTag + ":internalGetInstalledPackages(" + this.flags + "):TransactionTooLargeException");
                } else {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Looks up one package and wraps its info in AndroidPackage2. It returns null when the package
     * is absent even from the full list.
     */
    public static final class PackageInfoRequest implements IpcFunnel.IpcQuery<AndroidPackage2> {
        public final String pkgName;
        public final int              flags;

        public PackageInfoRequest(@NonNull String pkgName, int flags) {
            Preconditions.checkNotNullParameter("pkgName", pkgName);
            this.pkgName = pkgName;
            this.flags = flags;
        }

        @Override
        public AndroidPackage2 query(@NonNull PackageManager pm) {
            Preconditions.checkNotNullParameter("pm", pm);
            int flags = this.flags;
            String pkgName = this.pkgName;

            PackageInfo androidPkgInfo;
            try {
                // Exceptions other than NameNotFoundException from this direct lookup are not
                // caught and reach the caller of execute.
                androidPkgInfo = pm.getPackageInfo(pkgName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                // Fall back to searching the full list of installed packages
                List<PackageInfo> installedPackages;
                try {
                    installedPackages = pm.getInstalledPackages(flags);
                    Preconditions.checkNotNullExpressionValue("{\n                pm.get…ages(flags)\n            }", installedPackages);
                } catch (Exception e1) {
                    Throwable cause = e1.getCause();
                    if (cause instanceof TransactionTooLargeException) {
                        throw new RuntimeException(IpcFunnel.logTag + ":internalGetInstalledPackages(" + flags + "):TransactionTooLargeException");
                    }

                    throw new RuntimeException(e1);
                }

                androidPkgInfo = null;
                Iterator<PackageInfo> iterator = installedPackages.iterator();

                while(iterator.hasNext()) {
                    PackageInfo it = iterator.next();
                    // Takes the first installed package whose name matches; if none does,
                    // androidPkgInfo stays null.
                    if (Preconditions.areEqual(it.packageName, pkgName)) {
                        androidPkgInfo = it;
                        break;
                    }
                }
            }

            if (androidPkgInfo != null) {
                return new AndroidPackage2(androidPkgInfo);
            } else {
                return null;
            }
        }
    }

    public interface IpcQuery<T> {
        /**
         * Receives the funnel's PackageManager. Under execute this runs while the only permit is
         * held, so calling execute on the same funnel from inside a query would wait forever.
         */
        T query(@NonNull PackageManager packageManager);
    }

    /** A query whose result the caller casts. */
    public interface PackageManagerQuery extends IpcQuery<Object> {
    }
}
