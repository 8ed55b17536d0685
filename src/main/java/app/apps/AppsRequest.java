/*
 * Describes a request for app data as an acceptable age plus a set of flag bits, with three preset
 * ages that carry no flags. The age passed in is converted by UriModes.toAcceptableAge before it
 * is stored.
 */
package app.apps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import util.UriModes;

public final class AppsRequest {
    public final         long acceptableAge;
    public final         int  flags;
    @NonNull
    public static final  AppsRequest     AGE_TWO                   = new AppsRequest(2, 0);
    @NonNull
    public static final  AppsRequest     AGE_THREE                 = new AppsRequest(3, 0);
    @NonNull
    public static final  AppsRequest     AGE_ONE                   = new AppsRequest(1, 0);
    /**
     * All three presets have flags 0, so under flags-only equality they are equal to each other
     * and share one hash code.
     */
    @NonNull
    public static final  AppsRequest     DEFAULT                   = AGE_ONE;

    public AppsRequest(int age, int flags) {
        this.acceptableAge = UriModes.toAcceptableAge(age);
        this.flags = flags;
    }

    // Only the flags take part in equality
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other != null && AppsRequest.class == other.getClass()) {
            return this.flags == ((AppsRequest)other).flags;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array, which gives 31 + flags; flags 0 yields 31.
        return Arrays.hashCode(new Object[]{this.flags});
    }

    @Override
    public String toString() {
        return "AppsRequest(acceptableAge=" + acceptableAge + ", flags=" + this.flags
                + ")";
    }
}
