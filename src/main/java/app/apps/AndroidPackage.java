/*
 * Wraps an Android PackageInfo and a source path and exposes them through the PackageModel
 * getters, mostly by reading PackageInfo fields directly and turning its arrays into lists. The
 * display label is fetched lazily through an IpcFunnel query and cached. The install and update
 * times are plain fields that a caller must assign. Equality and hashing depend only on
 * packageInfo and path, so the cached label and the times can change without affecting them.
 */
package app.apps;

import androidx.core.content.pm.PackageInfoCompat;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.SdkVersions;

import collections.ListUtils;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import checks.Preconditions;

public final class AndroidPackage extends PackageModel {

    /**
     * Cached display label; it stays null until getIpcId gets a non-null one from the funnel.
     */
    public String label;
    /**
     * Both timestamps remain 0 unless a caller assigns them, and the getters return them
     * unchanged.
     */
    public long updateTime;
    public long installTime;
    @NotNull
    public final PackageInfo packageInfo;
    @NotNull
    public final String path;

    public AndroidPackage(@NotNull PackageInfo packageInfo, @NotNull String path) {
        this.packageInfo = packageInfo;
        this.path = path;
    }

    @Nullable
    @Override
    public Collection<ActivityInfo> getActivities() {
        ActivityInfo[] x;
        // Each array getter returns null rather than an empty list when the PackageInfo array is
        // null, so callers must handle both cases.
        return (x = this.packageInfo.activities) != null ? ListUtils.toList(x) : null;
    }

    @Nullable
    @Override
    public ApplicationInfo getApplicationInfo() {
        return this.packageInfo.applicationInfo;
    }

    @Override
    public long getFirstInstallTime() {
        return this.installTime;
    }

    @Nullable
    @Override
    public String getIpcId(@NonNull IpcFunnel ipcFunnel) {
        Preconditions.checkNotNullParameter("ipcFunnel", ipcFunnel);
        // A null result from the funnel is not remembered, so the next call repeats the query.
        // With no applicationInfo the method returns null without querying.
        if (this.label == null) {
            ApplicationInfo appInfo = this.packageInfo.applicationInfo;
            if (appInfo != null) {
                this.label = ipcFunnel.execute(new IpcFunnel.AppLabelRequest(appInfo));
            }
        }

        return this.label;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AndroidPackage)) {
            return false;
        } else {
            AndroidPackage other2 = (AndroidPackage) other;
            if (!Preconditions.areEqual(this.packageInfo, other2.packageInfo)) {
                return false;
            } else {
                return Preconditions.areEqual(this.path, other2.path);
            }
        }
    }

    @Override
    public long getLastUpdateTime() {
        return this.updateTime;
    }

    @NonNull
    @Override
    public String getPackageName() {
        String packageName = this.packageInfo.packageName;
        Preconditions.checkNotNullExpressionValue("androidPkgInfo.packageName", packageName);
        return packageName;
    }

    @Override
    public int getKind() {
        // Kind 2 marks this model; LibraryApp reports 3.
        return 2;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares; for example, hashes 10 and 4 give
        // 10*31+4 = 314.
        return this.packageInfo.hashCode() * 31 + this.path.hashCode();
    }

    @Nullable
    @Override
    public Collection<PermissionInfo> getPermissions() {
        PermissionInfo[] x;
        return (x = this.packageInfo.permissions) != null ? ListUtils.toList(x) : null;
    }

    @Nullable
    @Override
    public Collection<ActivityInfo> getReceivers() {
        ActivityInfo[] x;
        return (x = this.packageInfo.receivers) != null ? ListUtils.toList(x) : null;
    }

    @Nullable
    @Override
    public Object getOverlayTarget() {
        return null;
    }

    @Nullable
    @Override
    public Collection<String> getRequestedPermissions() {
        String[] x;
        return (x = this.packageInfo.requestedPermissions) != null ? ListUtils.toList(x) : null;
    }

    @Nullable
    @Override
    public String getSharedUserId() {
        return this.packageInfo.sharedUserId;
    }

    @NotNull
    @Override
    public String getSourceDir() {
        return this.path;
    }

    @TargetApi(28)
    @Override
    public long getVersionCode() {
        // From API 28 the long version code is read through PackageInfoCompat; older releases
        // widen the int versionCode field.
        return SdkVersions.isAtLeastApi28() ? PackageInfoCompat.getLongVersionCode(this.packageInfo) : (long) this.packageInfo.versionCode;
    }

    @Nullable
    @Override
    public String getVersionName() {
        return this.packageInfo.versionName;
    }

    // Without application info the package counts as a system app
    @Override
    public boolean isSystemApp() {
        return packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Delegates to getPackageName, so the package name goes through the same non-null check as
        // in that getter.
        return this.getPackageName();
    }
}
