/*
 * Parcelable state object with no fields of its own: reading from a parcel is passed to
 * AbstractParcelable, and CREATOR rebuilds instances through the parcel constructor.
 */
package duplicates;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcelable;

public final class DuplicatesSavedState extends AbstractParcelable {

    /**
     * Android's Parcelable machinery looks up this static field by name to recreate instances, and
     * newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<DuplicatesSavedState> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new DuplicatesSavedState(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new DuplicatesSavedState[size];
        }
    };

    public DuplicatesSavedState(Parcel parcel) {
        super(parcel);
    }

    public DuplicatesSavedState() {}

    @Override
    public final int describeContents() {
        return 0;
    }
}
