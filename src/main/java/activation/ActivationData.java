package activation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A licence key the user wants to activate, from the key field or a licence link.
 */
public final class ActivationData implements Parcelable {
    /**
     * May be null, for example when read from a parcel written with a null key.
     */
    public final String key;

    public ActivationData(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }

    public static final Creator<ActivationData> CREATOR = new Creator<ActivationData>() {
        @Override
        public ActivationData createFromParcel(Parcel source) {
            // This reads the single string that writeToParcel writes, so the two must stay in
            // step.
            return new ActivationData(source.readString());
        }

        @Override
        public ActivationData[] newArray(int size) {
            return new ActivationData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their keys are equal, including both null; hashCode follows
        // the same rule.
        return o instanceof ActivationData && java.util.Objects.equals(key, ((ActivationData) o).key);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ActivationData(key=" + key + ")";
    }
}
