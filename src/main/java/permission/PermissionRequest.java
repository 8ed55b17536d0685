/*
 * A value object pairing a set of permissions with an internet-access code. equals and hashCode
 * both use the two fields.
 */
package permission;

import appcontrol.factory.InfoProvider;

import java.util.Collection;
import java.util.HashSet;

import checks.Preconditions;

public final class PermissionRequest implements InfoProvider {
    public final Collection<Permission> permissions;
    public final int internetAccess;

    public PermissionRequest(HashSet<Permission> permissions, int internetAccess) {
        // A zero code is rejected with NullPointerException, so every instance holds a nonzero
        // internetAccess.
        if (internetAccess == 0) throw new NullPointerException("internetAccess");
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

        return Preconditions.areEqual(this.permissions, sdmPermissionRequest.permissions) && this.internetAccess == sdmPermissionRequest.internetAccess;
    }

    @Override
    public final int hashCode() {
        // Equal requests have equal codes and equal permission hashes, so their hashes agree.
        // Example: code 1 with an empty set (hash 0) gives (1 - 1) + 0 * 31 = 0.
        return (this.internetAccess - 1) + (this.permissions.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PermissionInfo(permissions=" + this.permissions + ", internetAccess=" + this.internetAccess + ")";
    }
}
