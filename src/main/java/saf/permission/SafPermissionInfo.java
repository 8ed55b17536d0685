/*
 * Value object that pairs a storage access framework uri with read and write permission flags and
 * the storage file it maps to. Equality, hashing and the text form are all built from these four
 * fields.
 */
package saf.permission;

import android.net.Uri;

import core.task.StorageFile;

public final class SafPermissionInfo {
    public final boolean readPermission;
    public final Uri safUri;
    public final StorageFile storagePath;
    public final boolean writePermission;

    /**
     * The argument order is uri, read flag, write flag, path. Both flags are plain booleans, so
     * swapping them at a call site would still compile.
     */
    public SafPermissionInfo(Uri uri, boolean z, boolean z2, StorageFile storageFile) {
        this.safUri = uri;
        this.readPermission = z;
        this.writePermission = z2;
        this.storagePath = storageFile;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafPermissionInfo)) {
            return false;
        }
        SafPermissionInfo safPermissionInfo = (SafPermissionInfo) obj;
        // Fields are compared in the same order that hashCode combines them.
        if (!checks.Preconditions.areEqual((Object) this.safUri, (Object) safPermissionInfo.safUri)) {
            return false;
        }
        if (this.readPermission != safPermissionInfo.readPermission) {
            return false;
        }
        if (this.writePermission != safPermissionInfo.writePermission) {
            return false;
        }
        return checks.Preconditions.areEqual((Object) this.storagePath, (Object) safPermissionInfo.storagePath);
    }

    @Override
    public final int hashCode() {
        // The uri must not be null here, while a null storagePath simply adds 0. Example: for a
        // uri hash h, read true, write false and a null path, the result is ((h*31 + 1)*31 +
        // 0)*31.
        int hashCode = this.safUri.hashCode() * 31;
        hashCode = (hashCode + (this.readPermission ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.writePermission ? 1 : 0)) * 31;
        return hashCode + (this.storagePath != null ? this.storagePath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SAFPermissionInfo(safUri=");
        stringBuilder.append(this.safUri);
        stringBuilder.append(", isReadPermission=");
        stringBuilder.append(this.readPermission);
        stringBuilder.append(", isWritePermission=");
        stringBuilder.append(this.writePermission);
        stringBuilder.append(", storagePath=");
        stringBuilder.append(this.storagePath);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
