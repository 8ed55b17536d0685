package permission;

import androidx.fragment.app.n;

import appcontrol.factory.InfoProvider;

import java.util.Collection;
import java.util.HashSet;

import enums.EnumOrdinals;

import checks.Preconditions;

/**
 * A set of permissions plus an internet access mode, compared by value.
 */
public final class PermissionRequest implements InfoProvider {
    public final Collection<Permission> permissions;
    public final int internetAccess;

    public PermissionRequest(HashSet<Permission> permissions, int internetAccess) {
        // The internet access value is checked on entry before it is stored.
        n.u("internetAccess", internetAccess);
        this.permissions = permissions;
        this.internetAccess = internetAccess;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionRequest)) {
            return false;
        }
        PermissionRequest sdmPermissionRequest = (PermissionRequest) obj;

        // Equal only when both the permission collections and the internet access value match.
        return Preconditions.areEqual(this.permissions, sdmPermissionRequest.permissions) && this.internetAccess == sdmPermissionRequest.internetAccess;
    }

    @Override
    public final int hashCode() {
        // Hash combines the permission collection hash times 31 with the ordinal of the access
        // value, so equal requests hash alike.
        return EnumOrdinals.ordinal(this.internetAccess) + (this.permissions.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PermissionInfo(permissions=" + this.permissions + ", internetAccess=" + n.G(this.internetAccess) + ")";
    }
}
