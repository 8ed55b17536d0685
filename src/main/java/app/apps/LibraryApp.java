/*
 * Presents an Android shared library as a PackageModel, combining its SharedLibraryInfo with an
 * optional APK file and an optional PackageInfo. The package name and version come from the
 * library info. Application info, version name and shared user id come from the PackageInfo when
 * one is given. The package name is built through a Lazy delegate, the display label is fetched
 * through an IpcFunnel and cached, install time is the APK file's modification time, and the
 * overlay target is read reflectively.
 */
package app.apps;

import androidx.core.content.pm.PackageInfoCompat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.SharedLibraryInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.SdkVersions;

import lazy.Lazy;

import kotlin.collections.EmptyList;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.jetbrains.annotations.NotNull;



import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

@TargetApi(26)
public final class LibraryApp extends PackageModel {
    /**
     * Cached label from the funnel; it takes no part in equals or hashCode.
     */
    public       String            label;
    @NotNull
    public final SharedLibraryInfo sharedLibraryInfo;
    @Nullable
    public final File              apkPath;
    @Nullable
    public final PackageInfo       packageInfo;
    @NotNull
    public final Lazy              pkgName$delegate;

    public LibraryApp(@NonNull SharedLibraryInfo sharedLibraryInfo, @Nullable File apkPath,
                      @Nullable PackageInfo packageInfo) {
        super();
        Preconditions.checkNotNullParameter("sharedLibraryInfo", sharedLibraryInfo);
        this.sharedLibraryInfo = sharedLibraryInfo;
        this.apkPath = apkPath;
        this.packageInfo = packageInfo;
        // The package name is the library name, suffixed with its version when one is known
        final class PkgNameInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                StringBuilder builder = new StringBuilder();
                // Version -1 leaves the name bare; any other version is appended, so a library
                // named libx at version 5 becomes libx_5.
                builder.append(LibraryApp.this.getVersionCode() == -1L ?
                        LibraryApp.this.sharedLibraryInfo.getName()
                        : LibraryApp.this.sharedLibraryInfo.getName() + "_" + LibraryApp.this.getVersionCode());
                return builder.toString();
            }

            public PkgNameInitializer() {
                super(0);
            }
        }
        pkgName$delegate = new Lazy(new PkgNameInitializer());
    }

    @Nullable
    @Override
    public ApplicationInfo getApplicationInfo() {
        PackageInfo info = this.packageInfo;
        return info != null ? info.applicationInfo : null;
    }

    @Override
    public long getFirstInstallTime() {
        long installTime;
        try {
            String sourceDir = getSourceDir();
            // Uses the APK file's last-modified time. No APK path gives 0, and so does any
            // exception; File.lastModified also returns 0 for a file that does not exist.
            installTime = sourceDir != null ? new File(sourceDir).lastModified() : 0L;
        } catch (Exception e) {
            installTime = 0L;
        }

        return installTime;
    }

    @NonNull
    @Override
    public String getIpcId(@NonNull IpcFunnel ipcFunnel) {
        Preconditions.checkNotNullParameter("ipcFunnel", ipcFunnel);
        // Queries only when nothing is cached and application info exists. A null result is not
        // cached, so a later call queries again.
        if (label == null && getApplicationInfo() != null) {
            label = ipcFunnel.execute(new IpcFunnel.AppLabelRequest(getApplicationInfo()));
        }

        String bestName = label;
        if (bestName == null) {
            // Falls back to the library name when no label could be obtained.
            bestName = sharedLibraryInfo.getName();
        }

        return bestName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LibraryApp)) {
            return false;
        } else {
            LibraryApp local = (LibraryApp) other;
            // Compares the library info, the APK file and the package info in that order; the
            // label does not take part.
            if (!Preconditions.areEqual(sharedLibraryInfo, local.sharedLibraryInfo)) {
                return false;
            } else if (!Preconditions.areEqual(apkPath, local.apkPath)) {
                return false;
            } else {
                return Preconditions.areEqual(packageInfo, local.packageInfo);
            }
        }
    }

    @NonNull
    @Override
    public String getPackageName() {
        Object value = pkgName$delegate.getValue();
        Preconditions.checkNotNullExpressionValue("<get-pkgName>(...)", value);
        return (String) value;
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public int hashCode() {
        int result = sharedLibraryInfo.hashCode() * 31;
        File apkPath = this.apkPath;
        // Each null field contributes 0; for example, hashes 7, null and 2 give (7*31+0)*31+2 =
        // 6729.
        result = (result + (apkPath != null ? apkPath.hashCode() : 0)) * 31;
        PackageInfo info = this.packageInfo;
        return result + (info != null ? info.hashCode() : 0);
    }

    @Nullable
    @Override
    public String getSharedUserId() {
        PackageInfo info = packageInfo;
        return info != null ? info.sharedUserId : null;
    }

    @Nullable
    @Override
    public String getSourceDir() {
        File path = this.apkPath;
        return path != null ? path.getPath() : null;
    }

    @NonNull
    @Override
    public List<String> getSplitSourceDirs() {
        // A library is modelled as having no split APKs.
        return EmptyList.INSTANCE;
    }

    @SuppressLint("NewApi")
    @Override
    public long getVersionCode() {
        // From API 28 the long version is used; earlier releases widen the int version.
        return SdkVersions.isAtLeastApi28() ? this.sharedLibraryInfo.getLongVersion() :
                (long) this.sharedLibraryInfo.getVersion();
    }

    @Nullable
    @Override
    public String getVersionName() {
        PackageInfo info = this.packageInfo;
        return info != null ? info.versionName : null;
    }

    @Override
    public boolean isSystemApp() {
        // Every library counts as a system app, whatever its flags.
        return true;
    }

    // Reads the hidden overlayTarget field through reflection
    @Nullable
    @Override
    public Object getOverlayTarget() throws IllegalAccessException, NoSuchFieldException {
        // A missing field throws NoSuchFieldException to the caller. setAccessible lets get read
        // the field whatever its access modifier.
        Field fld = SharedLibraryInfo.class.getDeclaredField("overlayTarget");
        fld.setAccessible(true);
        Object target;
        if ((target = fld.get(sharedLibraryInfo)) == null) {
            target = null;
        }

        return target;
    }

    @NonNull
    @Override
    public String toString() {
        return "LibraryApp(sharedLibraryInfo=" + sharedLibraryInfo + ", apkPath=" + this.apkPath + ", androidPkgInfo=" + this.packageInfo + ")";
    }
}
