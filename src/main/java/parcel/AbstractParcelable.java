package parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A finished task's report as it travels in a Parcel: its status code, its one-line description
 * and its details. Subclasses only add their CREATOR.
 */
public abstract class AbstractParcelable implements Parcelable {
    public int statusCode;
    public String description;
    public String details;

    public AbstractParcelable() {
    }

    /**
     * Reads in the order writeToParcel writes (int, string, string); changing one side alone
     * shifts every later field.
     */
    public AbstractParcelable(Parcel in) {
        statusCode = in.readInt();
        description = in.readString();
        details = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The description and details may be null; Parcel strings carry null.
        out.writeInt(statusCode);
        out.writeString(description);
        out.writeString(details);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(statusCode=" + statusCode + ", description=" + description + ", details=" + details + ")";
    }
}
