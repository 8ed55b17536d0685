/*
 * Describes a storage volume root reached through a persisted UriPermission, along with its root
 * id, document id, file path and title. Identity rests on the permission alone: two roots with
 * equal permissions are equal, whatever their other fields hold.
 */
package saf.permission;

import android.annotation.TargetApi;
import android.content.UriPermission;
import android.net.Uri;

import java.io.File;

@TargetApi(19)
public final class VolumeRoot {
    public final String documentId;
    public final String rootId;
    public final File storagePath;
    public final String title;
    public final UriPermission uriPermission;

    /**
     * Only the permission is checked for null; the id, path and title arguments are stored as
     * given.
     */
    public VolumeRoot(UriPermission uriPermission, String str, String str2, File file, String str3) {
        checks.Preconditions.checkNotNullParameter("uriPermission", uriPermission);
        this.uriPermission = uriPermission;
        this.rootId = str;
        this.documentId = str2;
        this.storagePath = file;
        this.title = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof VolumeRoot) && checks.Preconditions.areEqual(this.uriPermission, ((VolumeRoot) obj).uriPermission));
    }

    @Override
    public final int hashCode() {
        // Hashes only the permission, matching equals, so roots that differ only in other fields
        // hash the same.
        return this.uriPermission.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VolumeRoot(treeUri=");
        Uri uri = this.uriPermission.getUri();
        // The tree uri may be null and is then printed as null. storagePath is dereferenced, so
        // toString needs a non-null path.
        stringBuilder.append(uri != null ? uri.getPath() : null);
        stringBuilder.append(", rootId=");
        stringBuilder.append(this.rootId);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", documentId=");
        stringBuilder.append(this.documentId);
        stringBuilder.append(", storagePath=");
        stringBuilder.append(this.storagePath.getPath());
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
