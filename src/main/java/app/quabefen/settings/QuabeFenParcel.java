/*
 * A Parcelable type with no fields of its own: the parcel constructor defers to
 * AbstractParcelable, and CREATOR, which Android needs on each Parcelable, rebuilds instances and
 * allocates arrays.
 */
package app.quabefen.settings;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcelable;

public final class QuabeFenParcel extends AbstractParcelable {
	public static final Parcelable.Creator<QuabeFenParcel> CREATOR = new Parcelable.Creator<QuabeFenParcel>() {
        @Override
        public final QuabeFenParcel createFromParcel(Parcel parcel) {
            return new QuabeFenParcel(parcel);
        }

        @Override
        public final QuabeFenParcel[] newArray(int size) {
            return new QuabeFenParcel[size];
        }
    };

    public QuabeFenParcel() {
    }

    public QuabeFenParcel(final Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
