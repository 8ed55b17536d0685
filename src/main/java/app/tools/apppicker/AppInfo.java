/*
 * Immutable record of an installed app (display name, package, version name and code, and a
 * false-positive flag) that can be written to and read from an Android Parcel. Identity is the
 * package name alone: equals and hashCode ignore every other field, so two entries that differ
 * only in version or flag count as the same app in lists and hash-based collections.
 */
package app.tools.apppicker;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Preconditions;

public final class AppInfo
        implements Parcelable
{
    
    public final String appName;
    
    public final String packageName;
    
    public final String versionName;
    public final long versionCode;
    public final boolean falsePositive;
    
    public static final Parcelable.Creator<AppInfo> CREATOR = new Creator();
    
    /**
     * The false-positive flag starts as false.
     */
    public AppInfo(String appName, String packageName, String versionName, long versionCode)
    {
        this(appName, packageName, versionName, versionCode, false);
    }
    
    public AppInfo(String appName, String packageName, String versionName, long versionCode, boolean falsePositive) {
        super();
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.falsePositive = falsePositive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same runtime class rather than an instanceof test.
        if (obj == null || !Preconditions.areEqual(AppInfo.class, obj.getClass())) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        return Preconditions.areEqual(this.packageName, appInfo.packageName);
    }

    public int hashCode() {
        return this.packageName.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("AppInfo(appName=");
        sb.append(this.appName);
        sb.append(", packageName=");
        sb.append(this.packageName);
        sb.append(", versionName=");
        sb.append(this.versionName);
        sb.append(", versionCode=");
        sb.append(this.versionCode);
        sb.append(", falsePositive=");
        sb.append(this.falsePositive);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Field order here must match the read order in Creator.createFromParcel; the boolean is
     * stored as an int, 1 for true and 0 for false.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Preconditions.checkNotNullParameter("parcel", parcel);
        parcel.writeString(this.appName);
        parcel.writeString(this.packageName);
        parcel.writeString(this.versionName);
        parcel.writeLong(this.versionCode);
        parcel.writeInt(this.falsePositive ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<AppInfo> {
        @Override
        public AppInfo createFromParcel(Parcel parcel) {
            Preconditions.checkNotNullParameter("in", parcel);
            String appName = parcel.readString();
            // A null string read back fails this check instead of producing an AppInfo with a null
            // field.
            Preconditions.checkNotNull(appName);
            String packageName = parcel.readString();
            Preconditions.checkNotNull(packageName);
            String versionName = parcel.readString();
            Preconditions.checkNotNull(versionName);
            // Java evaluates arguments left to right, so versionCode is read before the flag,
            // matching writeToParcel; any non-zero int reads as true.
            return new AppInfo(appName, packageName, versionName, parcel.readLong(), parcel.readInt() != 0);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    }
}
