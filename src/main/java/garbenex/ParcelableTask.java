/*
 * A parcelable type with no fields of its own; AbstractParcelable handles parceling, and CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package garbenex;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcelable;

public final class ParcelableTask extends AbstractParcelable {
	public static final Parcelable.Creator<ParcelableTask> CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel parcel) {
			return new ParcelableTask(parcel);
		}

		@Override
		public final Object[] newArray(int size) {
			return new ParcelableTask[size];
		}
	};

	public ParcelableTask() {
	}

	public ParcelableTask(Parcel in) {
		super(in);
	}

	/**
	 * Returns 0, so no file descriptors are reported.
	 */
	@Override
	public final int describeContents() {
		return 0;
	}
}
