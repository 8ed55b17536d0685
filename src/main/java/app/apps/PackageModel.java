/*
 * Describes an installed package in the abstract. Identity, source paths, versions and the IPC id
 * must come from each subclass, while optional data such as install times, sharedUserId and
 * component lists default to zero, null or empty.
 */
package app.apps;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PermissionInfo;

import kotlin.collections.EmptyList;

import java.util.Collection;
import java.util.List;

public abstract class PackageModel {
    public abstract boolean isSystemApp();

    public int getInstallLocation() {
        return 0;
    }

    public Collection<ActivityInfo> getActivities() {
        return null;
    }

    public abstract ApplicationInfo getApplicationInfo();

    public long getFirstInstallTime() {
        return 0L;
    }

    public abstract Object getOverlayTarget() throws IllegalAccessException, NoSuchFieldException;

    public abstract String getPackageName();

    public String getSharedUserId() {
        return null;
    }

    public Collection<PermissionInfo> getPermissions() {
        return null;
    }

    public Collection<ActivityInfo> getReceivers() {
        return null;
    }

    public Collection<String> getRequestedPermissions() {
        return null;
    }

    public abstract String getIpcId(IpcFunnel ipcFunnel);

    public abstract String getSourceDir();

    /**
     * Unlike the collection getters above, this default is the shared empty list, not null.
     */
    public List<String> getSplitSourceDirs() {
        return EmptyList.INSTANCE;
    }

    public long getLastUpdateTime() {
        return 0L;
    }

    public abstract int getKind();

    /**
     * getType and getCode are final aliases of getKind, so a subclass can only change all three
     * together.
     */
    public final int getType() {
        return getKind();
    }

    public final int getCode() {
        return getKind();
    }

    public abstract long getVersionCode();

    public abstract String getVersionName();
}
