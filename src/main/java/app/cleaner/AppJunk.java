/*
 * Holds the leftover files found for one installed package: a list of storage files, an optional
 * private cache file and display state. The total size is summed lazily and then cached. Identity
 * for equals and hashCode rests only on the package name, the private cache and visibility.
 */
package app.cleaner;

import app.apps.PackageModel;
import app.core.ObjectUtils;

import core.task.StorageFile;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppJunk {
    public final PackageModel pkgInfo;
    /**
     * Stays -1 until getSize runs. It is public, so a caller that changes content after the first
     * getSize must set it back to -1 to get a new sum.
     */
    public long size;
    public final ArrayList<StorageFile> content;
    public StorageFile nonRootPrivateCache;
    public boolean visible;
    public String label;

    public AppJunk(PackageModel pkgInfo) {
        this.size = -1;
        this.pkgInfo = pkgInfo;
        this.content = new ArrayList();
        this.visible = true;
    }

    /**
     * label, when set, replaces the package's own name in the display.
     */
    public final String getName() {
        String str = this.label;
        if (str != null) {
            return str;
        }
        return getPackageName();
    }

    public final String getPackageName() {
        return this.pkgInfo.getPackageName();
    }

    /**
     * The details pages find their item by this key: one entry per package.
     */
    public final String getIdentifier() {
        return getPackageName();
    }

    // Computed once and cached, -1 means not yet computed
    public final long getSize() {
        // Example: files of 100 and 50 bytes plus a private cache of 20 bytes give 170, and later
        // calls return 170 without summing again.
        if (this.size == -1) {
            this.size = 0;
            for (StorageFile file : (ArrayList<StorageFile>) this.content) {
                this.size = file.getSize() + this.size;
            }
            StorageFile storageFile = this.nonRootPrivateCache;
            if (storageFile != null) {
                this.size = storageFile.length() + this.size;
            }
        }
        return this.size;
    }

    public final boolean isEmpty() {
        return this.content.isEmpty() && this.nonRootPrivateCache == null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppJunk)) {
            return false;
        }
        AppJunk appJunk = (AppJunk) obj;
        return !getPackageName().equals(appJunk.getPackageName()) || !ObjectUtils.equalsNullSafe(this.nonRootPrivateCache, appJunk.nonRootPrivateCache) || this.visible != appJunk.visible ? false : z;
    }

    @Override
    public final int hashCode() {
        // Matches equals: for a null cache and visible true, the value is ((p + 527) * 31 + 31) *
        // 31 + 1231, where p is the hash code of the package name.
        return (((Arrays.hashCode(new Object[]{this.nonRootPrivateCache}) + ((getPackageName().hashCode() + 527) * 31)) * 31) + Boolean.valueOf(this.visible).hashCode());
    }

    @Override
    public final String toString() {
        return "AppJunk(pkg=" + getPackageName() + ", content.size=" + this.content.size() + ", nonRootPrivateCache=" + this.nonRootPrivateCache + ")";
    }
}
