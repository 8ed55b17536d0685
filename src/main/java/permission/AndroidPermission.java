/*
 * Wraps an Android permission name as a Permission value. Two instances are equal exactly when
 * their names are equal, and INTERNET is one shared instance for the internet permission.
 */
package permission;


import checks.Preconditions;

public final class AndroidPermission implements Permission {
    public static final AndroidPermission INTERNET = new AndroidPermission("android.permission.INTERNET");

    public final String name;

    public AndroidPermission(String identifier) {
        // Rejecting null lets hashCode call name.hashCode() without a null check.
        Preconditions.checkNotNullParameter("identifier", identifier);
        this.name = identifier;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidPermission)) {
            return false;
        }
        AndroidPermission androidPermission = (AndroidPermission) obj;
        if (!Preconditions.areEqual(this.name, androidPermission.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only the name, in step with equals, so equal permissions collapse in hash sets
        // such as the one PermissionRequest takes.
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("AndroidPermission(identifier=").append(this.name).append(')').toString();
    }
}
