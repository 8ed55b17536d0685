package eu.lorvebex.sdn.tools.forensics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of place a path lives in: a storage area of the device that the tools treat alike.
 * Parcelled by name.
 */
public enum Location implements Parcelable {
    /**
     * Parcels carry the name, not the ordinal, so constants may be reordered without harm.
     */
    SDCARD,
    PUBLIC_DATA,
    PUBLIC_MEDIA,
    PUBLIC_OBB,
    PRIVATE_DATA,
    PORTABLE,
    DATA,
    DATA_SYSTEM,
    DATA_SYSTEM_CE,
    DATA_SYSTEM_DE,
    DATA_SDEXT2,
    APP_APP,
    APP_APP_PRIVATE,
    APP_ASEC,
    APP_LIB,
    MNT_SECURE_ASEC,
    DALVIK_DEX,
    DALVIK_PROFILE,
    DOWNLOAD_CACHE,
    SYSTEM,
    SYSTEM_APP,
    SYSTEM_PRIV_APP,
    UNKNOWN;

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name with no constant, so renaming a
            // constant breaks reading parcels written under the old name.
            return Location.valueOf(in.readString());
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name());
    }
}
