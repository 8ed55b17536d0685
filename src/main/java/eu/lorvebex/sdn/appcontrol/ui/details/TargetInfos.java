/*
 * Carries a package name and display label between screens as a Parcelable; HasTargetInfos lets a
 * holder such as the details activity hand it out.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

import android.os.Parcel;
import android.os.Parcelable;

public final class TargetInfos implements Parcelable {

    public static final Creator<TargetInfos> CREATOR = new Creator<TargetInfos>() {
        @Override
        public TargetInfos createFromParcel(Parcel in) {
            return new TargetInfos(in);
        }

        @Override
        public TargetInfos[] newArray(int size) {
            return new TargetInfos[size];
        }
    };
    public final String packageName;
    public final String label;

    public TargetInfos(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them, package name first;
        // swapping either side would mix up the two strings.
        packageName = in.readString();
        label = in.readString();
    }

    public TargetInfos(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
    }

    public interface HasTargetInfos {
        TargetInfos getTargetInfos();
    }
}
