/*
 * Adapts a platform PackageInfo to the PackageModel interface, reading each property from the
 * wrapped object on every call. Absent arrays come back as null collections, while split paths
 * fall back to an empty list. The only state kept beside the PackageInfo is an id that an
 * IpcFunnel fills lazily. Equality and hashing both rest on the wrapped PackageInfo, and the
 * version code and split paths branch on the running API level.
 */
package app.apps;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import checks.Preconditions;

import kotlin.collections.EmptyList;
import collections.ListUtils;

import androidx.core.content.pm.PackageInfoCompat;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import app.core.SdkVersions;

import util.StringUtils;

public final class AndroidPackage2 extends PackageModel {
    /**
     * Null until getIpcId gets a non-null reply from the funnel; once set, it is returned without
     * asking the funnel again.
     */
    public String cachedIpcId;
    /**
     * Every getter reads from this object, and the final field is never replaced after
     * construction.
     */
    public final PackageInfo packageInfo;

    public AndroidPackage2(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    // Packages without application info count as system apps.
    @Override
    public final boolean isSystemApp() {
        ApplicationInfo applicationInfo = this.packageInfo.applicationInfo;
        boolean z = true;
        if (applicationInfo != null) {
            Preconditions.checkNotNull(applicationInfo);
            // Bit 0x1 is ApplicationInfo.FLAG_SYSTEM, so flags 0x81 give true and flags 0x80 give
            // false.
            if ((applicationInfo.flags & 1) == 0) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int getInstallLocation() {
        return this.packageInfo.installLocation;
    }

    @Override
    public final Collection<ActivityInfo> getActivities() {
        // A null array yields null rather than an empty collection; the same holds for
        // permissions, receivers and requested permissions.
        ActivityInfo[] activityInfoArr = this.packageInfo.activities;
        if (activityInfoArr != null) {
            return ListUtils.toList(activityInfoArr);
        }
        return null;
    }

    @Override
    public final ApplicationInfo getApplicationInfo() {
        return this.packageInfo.applicationInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidPackage2)) {
            return false;
        }
        // Equality rests only on the wrapped PackageInfo, the same object hashCode uses;
        // cachedIpcId plays no part.
        if (!Preconditions.areEqual(this.packageInfo, ((AndroidPackage2) obj).packageInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final long getFirstInstallTime() {
        return this.packageInfo.firstInstallTime;
    }

    @Override
    public final Object getOverlayTarget() throws IllegalAccessException, NoSuchFieldException {
        // The field is read by reflection, so getDeclaredField throws NoSuchFieldException where
        // PackageInfo lacks it, and setAccessible lets the read work even if the field isn't
        // public.
        Field declaredField = PackageInfo.class.getDeclaredField("overlayTarget");
        declaredField.setAccessible(true);
        return declaredField.get(this.packageInfo);
    }

    @Override
    public final String getPackageName() {
        String str = this.packageInfo.packageName;
        Preconditions.checkExpression("androidPkgInfo.packageName", str);
        return str;
    }

    @Override
    public final String getSharedUserId() {
        return this.packageInfo.sharedUserId;
    }

    @Override
    public final int hashCode() {
        return this.packageInfo.hashCode();
    }

    @Override
    public final Collection<PermissionInfo> getPermissions() {
        PermissionInfo[] permissionInfoArr = this.packageInfo.permissions;
        if (permissionInfoArr != null) {
            return ListUtils.toList(permissionInfoArr);
        }
        return null;
    }

    @Override
    public final Collection<ActivityInfo> getReceivers() {
        ActivityInfo[] activityInfoArr = this.packageInfo.receivers;
        if (activityInfoArr != null) {
            return ListUtils.toList(activityInfoArr);
        }
        return null;
    }

    @Override
    public final Collection<String> getRequestedPermissions() {
        String[] strArr = this.packageInfo.requestedPermissions;
        if (strArr != null) {
            return ListUtils.toList(strArr);
        }
        return null;
    }

    @Override
    public final String getIpcId(IpcFunnel ipcFunnel) {
        Preconditions.checkParameter("ipcFunnel", ipcFunnel);
        // The funnel is asked only while no id is cached; with a null applicationInfo or a null
        // reply, every later call asks again.
        if (this.cachedIpcId == null) {
            ApplicationInfo applicationInfo = this.packageInfo.applicationInfo;
            if (applicationInfo != null) {
                this.cachedIpcId = ipcFunnel.execute(new IpcFunnel.AppLabelRequest(applicationInfo));
            }
        }
        return this.cachedIpcId;
    }

    @Override
    public final String getSourceDir() {
        PackageInfo packageInfo = this.packageInfo;
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        if (applicationInfo != null) {
            Preconditions.checkNotNull(applicationInfo);
            // An empty sourceDir is reported as null, the same as missing application info, so
            // callers see a single kind of absent value.
            if (!StringUtils.isNullOrEmpty(applicationInfo.sourceDir)) {
                ApplicationInfo applicationInfo2 = packageInfo.applicationInfo;
                Preconditions.checkNotNull(applicationInfo2);
                return applicationInfo2.sourceDir;
            }
        }
        return null;
    }

    @Override
    public final List<String> getSplitSourceDirs() {
        List list = EmptyList.INSTANCE;
        // ApplicationInfo has splitSourceDirs only from API 21, so older devices, like packages
        // without splits, get the shared empty list and never null.
        if (SdkVersions.isAtLeastApi21()) {
            ApplicationInfo applicationInfo = this.packageInfo.applicationInfo;
            if (applicationInfo != null) {
                String[] strArr = applicationInfo.splitSourceDirs;
                if (strArr != null) {
                    list = ListUtils.toList(strArr);
                }
            }
        }
        return list;
    }

    @Override
    public final long getLastUpdateTime() {
        return this.packageInfo.lastUpdateTime;
    }

    @Override
    public final int getKind() {
        // Fixed value for this model type; getType and getCode in PackageModel both return it.
        return 1;
    }

    @Override
    @TargetApi(28)
    public final long getVersionCode() {
        boolean atLeastApi28 = SdkVersions.isAtLeastApi28();
        PackageInfo packageInfo = this.packageInfo;
        // From API 28, PackageInfoCompat returns the long version code, whose upper 32 bits hold
        // the major version; below that only the int versionCode field exists.
        return atLeastApi28 ? PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode;
    }

    @Override
    public final String getVersionName() {
        return this.packageInfo.versionName;
    }

    @Override
    public final String toString() {
        // Goes through getPackageName, including its Preconditions.checkExpression call.
        return getPackageName();
    }
}
