/*
 * Exposes a platform PermissionInfo as a Permission, using its name for both getName and toString.
 * There is no equals, so instances compare by identity.
 */
package permission;

import android.content.pm.PermissionInfo;

public final class ManifestPermission implements Permission {
    public final PermissionInfo info;

    public ManifestPermission(PermissionInfo info) {
        this.info = info;
    }

    @Override
    public final String getName() {
        return info.name;
    }

    @Override
    public final String toString() {
        return info.name;
    }
}
