/*
 * Builds a VolumeRoot from a single UriPermission.
 */
package saf.permission;

import android.content.UriPermission;

public interface VolumeRootFactory {
    VolumeRoot create(UriPermission uriPermission);
}
