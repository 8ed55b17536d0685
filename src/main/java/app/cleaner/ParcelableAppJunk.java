/*
 * Carries no fields of its own: CREATOR lets Android rebuild instances from a Parcel through the
 * AbstractParcelable constructor, and newArray gives typed arrays.
 */
package app.cleaner;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcelable;

public final class ParcelableAppJunk extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableAppJunk> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableAppJunk(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ParcelableAppJunk[i];
        }
    };

    public ParcelableAppJunk() {
    }

    @Override
    public final int describeContents() {
        // A value of 0 means the parcel holds no file descriptors.
        return 0;
    }

    public ParcelableAppJunk(Parcel parcel) {
        super(parcel);
    }
}
