/*
 * Installs an app from a base APK and its split APKs through an Android PackageInstaller session,
 * blocking the caller until a result is available or 60 seconds pass. install2 first registers an
 * OnGoingInstall under the package name in ongoingInstalls, which rejects a second concurrent
 * install of the same package. It then writes every APK into a new session and commits it with a
 * broadcast PendingIntent aimed at InstallSessionReceiver. Finally it waits on the entry's
 * semaphore and reads back whatever entry is stored under the package name. Every access to the
 * map is synchronized on the map itself.
 */
package explorer.installer;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import kotlin.Unit;

import checks.Preconditions;

import collections.ListUtils2;

import compat.ServiceCompat;

import app.core.PendingIntentFlags;
import app.core.SdkVersions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.explorer.core.modules.installer.session.InstallSessionReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.Logger2;

import text.UriModes;

import util.LocaleUtils;

public final class SessionInstaller {
    public static final String logTag;
    public final Context context;
    public final InstallerEnvironment environment;
    /**
     * Keyed by package name and guarded by synchronizing on the map; an entry exists only while
     * install2 is between registering and removing it.
     */
    public final LinkedHashMap<String, OnGoingInstall> ongoingInstalls;
    public final PackageInstaller packageInstaller;

    /**
     * Per-install record holding the semaphore that install2 waits on and the installer event it
     * reads once the wait ends.
     */
    public static final class OnGoingInstall {
        public final Semaphore semaphore;
        public final boolean rootInstall;
        public final InstallSessionReceiver.InstallEvent installResult;

        public OnGoingInstall(Semaphore semaphore, boolean rootInstall, InstallSessionReceiver.InstallEvent installResult) {
            this.semaphore = semaphore;
            this.rootInstall = rootInstall;
            this.installResult = installResult;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnGoingInstall)) {
                return false;
            }
            OnGoingInstall other = (OnGoingInstall) obj;
            Semaphore semaphore = other.semaphore;
            if (!Preconditions.areEqual(this.semaphore, semaphore)) {
                return false;
            }
            if (this.rootInstall != other.rootInstall) {
                return false;
            }
            if (!Preconditions.areEqual(this.installResult, other.installResult)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int hash = this.semaphore.hashCode() * 31;
            int rootInstallInt = this.rootInstall ? 1 : 0;
            // The conditional yields the boolean as 0 or 1; for example, rootInstall true with no
            // installResult gives (semaphore.hashCode()*31 + 1)*31.
            int r1 = (hash + (rootInstallInt != 0 ? 1 : rootInstallInt)) * 31;
            InstallSessionReceiver.InstallEvent installEvent = this.installResult;
            return r1 + (installEvent == null ? 0 : installEvent.hashCode());
        }

        @Override
        public final String toString() {
            return "OnGoingInstall(semaphore=" + this.semaphore + ", rootInstall=" + this.rootInstall + ", installResult=" + this.installResult + ')';
        }
    }

    /**
     * Describes one install: the package name, its base APK and split APKs; the constructor always
     * sets useRoot to false.
     */
    public static final class Request {
        public final String packageName;
        public final File baseApk;
        public final List<File> splitApks;
        public final boolean useRoot;

        public Request(String str, File file, List list) {
            this.packageName = str;
            this.baseApk = file;
            this.splitApks = list;
            this.useRoot = false;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Request)) {
                return false;
            }
            Request other = (Request) obj;
            String str = other.packageName;
            if (!Preconditions.areEqual(this.packageName, str)) {
                return false;
            }
            if (!Preconditions.areEqual(this.baseApk, other.baseApk)) {
                return false;
            }
            if (!Preconditions.areEqual(this.splitApks, other.splitApks)) {
                return false;
            }
            if (this.useRoot != other.useRoot) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Computed as ((packageName*31 + baseApk)*31 + splitApks)*31 + useRoot, which requires
            // all three references to be non-null.
            return ((this.splitApks.hashCode() + ((this.baseApk.hashCode() + (this.packageName.hashCode() * 31)) * 31)) * 31) + (this.useRoot ? 1 : 0);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Request(packageName=");
            sb.append(this.packageName);
            sb.append(", baseApk=");
            sb.append(this.baseApk);
            sb.append(", splitApks=");
            sb.append(this.splitApks);
            sb.append(", useRoot=");
            return sb.append(this.useRoot).append(')').toString();
        }
    }

    /**
     * Outcome of install2: error is null when success is true, and otherwise holds the timeout or
     * installer failure.
     */
    public static final class Result {
        public final boolean success;
        public final Exception error;

        public Result(boolean success, Exception exc) {
            this.success = success;
            this.error = exc;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Result)) {
                return false;
            }
            Result other = (Result) obj;
            boolean success = other.success;
            if (this.success != success) {
                return false;
            }
            if (!Preconditions.areEqual(this.error, other.error)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int successInt = this.success ? 1 : 0;
            int r0 = (successInt != 0 ? 1 : successInt) * 31;
            Exception exc = this.error;
            return r0 + (exc == null ? 0 : exc.hashCode());
        }

        @Override
        public final String toString() {
            return "Result(success=" + this.success + ", error=" + this.error + ')';
        }
    }

    static {
        String tag = App.logTag("Explorer", "Installer", "Session", "Manager");
        Preconditions.checkNotNullExpressionValue("logTag(\"Explorer\", \"Inst\u2026r\", \"Session\", \"Manager\")", tag);
        logTag = tag;
    }

    /**
     * Creates its own InstallerEnvironment from the same context, and install2 uses that
     * environment's installer.
     */
    public SessionInstaller(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        this.context = context;
        InstallerEnvironment env = new InstallerEnvironment(context);
        this.environment = env;
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        Preconditions.checkNotNullExpressionValue("context.packageManager.packageInstaller", installer);
        this.packageInstaller = installer;
        this.ongoingInstalls = new LinkedHashMap<>();
    }

    /**
     * Runs one blocking install and returns its Result; a duplicate in-flight package, a missing
     * result entry, an interruption or any session I/O error is thrown instead of returned.
     */
    public final Result install2(Request request) {
        // Records whether this call owns a map entry, so the catch removes only its own entry and
        // never another caller's install of the same package.
        boolean registered = false;
        try {
            Logger2.tag(logTag).v("install(request=" + request + ")");
            // Starts with zero permits, so tryAcquire below blocks until someone releases one.
            Semaphore sem = new Semaphore(0);
            synchronized (this.ongoingInstalls) {
                // The throw happens before registering, so registered stays false and the other
                // caller's entry survives.
                if (!(this.ongoingInstalls.get(request.packageName) == null)) {
                    String msgString = "Already installing " + request.packageName;
                    throw new IllegalArgumentException(msgString.toString());
                }
                this.ongoingInstalls.put(request.packageName, new OnGoingInstall(sem, true, null));
                registered = true;
                Unit unit = Unit.INSTANCE;
            }
            InstallerEnvironment env = this.environment;
            String pkgName = request.packageName;
            // Collects the split APKs and the base APK into one list, which the loop below casts
            // to ArrayList.
            List apks = ListUtils2.plus(request.splitApks, LocaleUtils.listOf(request.baseApk));
            boolean useRoot = request.useRoot;
            env.getClass();
            Preconditions.checkNotNullParameter("pkgName", pkgName);
            Logger2.tag(InstallerEnvironment.logTag).v("Installing ".concat(pkgName));
            // Mode 1 is MODE_FULL_INSTALL, so the session replaces the whole app.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
            params.setAppPackageName(pkgName);
            // The extra session setup is applied only on API 28 or newer.
            if (SdkVersions.isAtLeastApi28()) {
                ServiceCompat.configureSession(params);
            }
            if (useRoot) {
                // Sets the INSTALL_ALLOW_TEST bit (4) on the hidden installFlags field.
                try {
                    Field declaredField = params.getClass().getDeclaredField("installFlags");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(params);
                    if (obj == null) {
                        obj = null;
                    }
                    // A null flags value throws here and falls into the catch below, so the
                    // session goes ahead without the extra flag.
                    Preconditions.checkNotNull(obj);
                    int intVal = ((Number) obj).intValue();
                    Field declaredField2 = params.getClass().getDeclaredField("installFlags");
                    declaredField2.setAccessible(true);
                    // The OR keeps existing flags; for example, flags 2 become 6.
                    declaredField2.set(params, Integer.valueOf(intVal | 4));
                } catch (Exception e) {
                    Logger2.tag(InstallerEnvironment.logTag).e(e, "Setting INSTALL_ALLOW_TEST failed");
                }
            }
            PackageInstaller pi = this.environment.packageInstaller;
            // createSession returns a session id, and openSession turns it into the writable
            // session.
            PackageInstaller.Session session = pi.openSession(pi.createSession(params));
            Preconditions.checkNotNullExpressionValue("installer.openSession(sessionId)", session);
            Iterator it = ((ArrayList) apks).iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                String fileName = file.getName();
                Logger2.tag(InstallerEnvironment.logTag).d("Writing " + fileName + " (" + file.length() + ')');
                // Each APK is streamed under its own file name from offset 0, and length -1 marks
                // the size as unknown.
                OutputStream output = session.openWrite(fileName, 0L, -1L);
                try {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        Preconditions.checkNotNullExpressionValue("output", output);
                        LocaleUtils.copyTo(fis, output);
                    } catch (Throwable copyError) {
                        // The input stream is closed on the failure path too, before the error is
                        // rethrown.
                        LocaleUtils.closeFinally(fis, copyError);
                        throw copyError;
                    }
                    LocaleUtils.closeFinally(fis, null);
                    // Flushes the written bytes to storage before the output stream is closed and
                    // the session is committed.
                    session.fsync(output);
                    Unit unit2 = Unit.INSTANCE;
                } catch (Throwable writeError) {
                    LocaleUtils.closeFinally(output, writeError);
                    throw writeError;
                }
                LocaleUtils.closeFinally(output, null);
                Logger2.tag(InstallerEnvironment.logTag).d(UriModes.concat("Finished writing ", fileName));
            }

            // The package name is part of the action, so callbacks for different packages carry
            // different actions.
            String action = "eu.lorvebex.sdn.INSTALLER.CALLBACK:" + pkgName;
            Context context = env.context;
            Intent intent = new Intent();
            // An explicit component plus package sends the broadcast only to this app's
            // InstallSessionReceiver.
            intent.setComponent(new ComponentName(context.getPackageName(), InstallSessionReceiver.class.getName()));
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            // 134217728 is FLAG_UPDATE_CURRENT, so the fixed request code 123 reuses one
            // PendingIntent and swaps in the newest extras.
            // Mutable: the installer fills in the status extras (EXTRA_STATUS, ...) that InstallSessionReceiver reads.
            int piFlags = 134217728 | PendingIntentFlags.MUTABLE_FLAG;
            PendingIntent callback = PendingIntent.getBroadcast(context, 123, intent, piFlags);
            Preconditions.checkNotNullExpressionValue("getBroadcast(\n          \u2026.FLAG_IMMUTABLE\n        )", callback);
            Logger2.tag(InstallerEnvironment.logTag).v("commit(callback=" + callback + ")");
            // Commit returns at once, and the install result arrives later through the broadcast.
            session.commit(callback.getIntentSender());
            Logger2.tag(logTag).v("Waiting for PackageInstaller callback for %s", request.packageName);
            // Waits at most 60 seconds; false means no permit arrived in time, and an interruption
            // throws into the catch.
            boolean result = sem.tryAcquire(1, 60L, TimeUnit.SECONDS);
            // Read and removed under the map lock that guards the other accesses.
            OnGoingInstall status;
            synchronized (this.ongoingInstalls) {
                status = this.ongoingInstalls.remove(request.packageName);
                // The entry is already gone, so the catch must not remove it again.
                registered = false;
            }
            // A null entry means nothing remained under this package name, which ends in the
            // IllegalArgumentException below.
            if (status != null) {
                boolean success = false;
                Exception error = null;
                // On timeout, the entry's event is ignored and the result carries a
                // TimeoutException.
                if (!result) {
                    success = false;
                    error = new TimeoutException("Installer did not finish in time: " + request);
                } else {
                    InstallSessionReceiver.InstallEvent installEvent = status.installResult;
                    // A permit without a stored event throws here and is rethrown through the
                    // catch.
                    Preconditions.checkNotNull(installEvent);
                    // Only the SUCCESS code counts as success, and any other code turns the
                    // installer's status message into the error.
                    success = installEvent.getCode() == InstallSessionReceiver.InstallEvent.Code.SUCCESS;
                    if (!success) {
                        error = new IllegalStateException(status.installResult.getStatusMessage());
                    }
                }
                if (success) {
                    Logger2.tag(logTag).v("APK install successful: " + request);
                } else {
                    Logger2.tag(logTag).e(error, "APK install failed for " + request);
                }
                return new Result(success, error);
            }
            String msgString2 = "No OnGoingInstall found for " + request;
            throw new IllegalArgumentException(msgString2.toString());
        } catch (Throwable thrown) {
            if (registered) {
                synchronized (this.ongoingInstalls) {
                    this.ongoingInstalls.remove(request.packageName);
                }
            }
            // sneakyThrow never returns; the throw keyword only lets the method end without a
            // return value, and the original throwable reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so checked exceptions pass through
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
