/*
 * Value object holding the package name of one successfully installed APK; two results are equal
 * exactly when their package names compare equal through Preconditions.areEqual.
 */
package app.installer2;

import checks.Preconditions;

public final class InstallerResult {
    public final String packageName;

    public InstallerResult(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InstallerResult)) {
            return false;
        }
        if (!Preconditions.areEqual(this.packageName, ((InstallerResult) other).packageName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only packageName, matching equals, so equal results always land in the same hash
        // bucket.
        return this.packageName.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("InstallerResult(packageName=");
        builder.append(this.packageName);
        builder.append(')');
        return builder.toString();
    }
}
