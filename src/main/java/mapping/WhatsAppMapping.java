/*
 * Immutable value object pairing a Location with a package name and two folder strings, with
 * field-wise equality, hashing and a readable toString. The constructor rejects null for every
 * field, so the methods below use the fields without null checks.
 */
package mapping;


import eu.lorvebex.sdn.tools.forensics.Location;

import checks.Preconditions;

public final class WhatsAppMapping {
    public final Location location;
    public final String pkg;
    public final String folder1;
    public final String folder2;

    public WhatsAppMapping(Location location, String pkg, String folder1, String folder2) {
        Preconditions.checkNotNullParameter("location", location);
        Preconditions.checkNotNullParameter("pkg", pkg);
        Preconditions.checkNotNullParameter("folder1", folder1);
        Preconditions.checkNotNullParameter("folder2", folder2);
        this.location = location;
        this.pkg = pkg;
        this.folder1 = folder1;
        this.folder2 = folder2;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof WhatsAppMapping)) {
                return false;
            }
            WhatsAppMapping whatsAppMapping = (WhatsAppMapping) object;
            // location is compared by reference, while the three strings are compared by content.
            if (this.location != whatsAppMapping.location) {
                return false;
            }
            if (!Preconditions.areEqual(this.pkg, whatsAppMapping.pkg)) {
                return false;
            }
            if (!Preconditions.areEqual(this.folder1, whatsAppMapping.folder1)) {
                return false;
            }
            if (!Preconditions.areEqual(this.folder2, whatsAppMapping.folder2)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Expands to location*31^3 + pkg*31^2 + folder1*31 + folder2, with int overflow wrapping.
        // For example, hashes 1, 2, 3 and 4 give 29791 + 1922 + 93 + 4 = 31810.
        return this.folder2.hashCode() + ((this.folder1.hashCode() + ((this.pkg.hashCode() + (this.location.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        // Produces text like WhatsAppMapping(location=X, pkg=p, folder1=a, folder2=b), with
        // location shown through its own toString.
        StringBuilder sb = new StringBuilder("WhatsAppMapping(location=");
        sb.append(this.location);
        sb.append(", pkg=");
        sb.append(this.pkg);
        sb.append(", folder1=");
        sb.append(this.folder1);
        sb.append(", folder2=");
        return sb.append(this.folder2).append(')').toString();
    }
}
