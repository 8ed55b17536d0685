/*
 * Base type for duplicate auto-selection rules. Each subclass supplies a label, a description and
 * an in-place sort over candidate files, and carries a type tag, serialized as the JSON field
 * "type", that the factory uses to pick the concrete class.
 */
package eu.lorvebex.sdn.duplicates.core.autoselection;

import android.content.Context;

import androidx.annotation.Keep;

import duplicates.HashedFile;

import java.util.List;

import com.squareup.moshi.Json;

@Keep
public abstract class Criterion {

    @Json(name = "type")
    private Type type;

    public Criterion() {
    }

    public Criterion(Type type) {
        this();
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public abstract String getLabel(Context context);

    public abstract String getDescription(Context context);

    /**
     * Orders the list in place, and the selector keeps whichever file ends up last.
     */
    public abstract void sort(List<HashedFile> files);

    @Keep
    public enum Type {
        @Json(name = "MEDIA_PROVIDER")
        MEDIA_PROVIDER,
        @Json(name = "DATE")
        DATE,
        @Json(name = "NESTING")
        NESTING,
        @Json(name = "LOCATION")
        LOCATION
    }
}
