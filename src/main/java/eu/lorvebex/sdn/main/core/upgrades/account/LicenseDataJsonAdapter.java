/*
 * Reads and writes the LicenseData JSON form, an object whose only known property is keyHash.
 * fromJson skips every other name, fails if keyHash is JSON null or absent, and only then calls
 * the constructor. toJson writes the single property back.
 */
package eu.lorvebex.sdn.main.core.upgrades.account;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import checks.Preconditions;

public final class LicenseDataJsonAdapter extends JsonAdapter<LicenseData> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;

    public LicenseDataJsonAdapter(Moshi moshi) {
        Preconditions.checkNotNullParameter("moshi", moshi);

        // Single-entry table, so selectName yields 0 for keyHash and -1 for anything else.
        this.options = JsonReader.Options.of("keyHash");
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "keyHash");
        this.stringAdapter = adapter;
    }

    @Override
    public final String toString() {
        // Capacity 33 is the exact length of the fixed label.
        StringBuilder builderCapacity33 = new StringBuilder(33);
        StringBuilder builderAction33 = builderCapacity33;
        {
            builderAction33.append("GeneratedJsonAdapter(LicenseData)");
        }
        String stringCapacity33 = builderCapacity33.toString();
        Preconditions.checkNotNullExpressionValue("StringBuilder(capacity).\u2026builderAction).toString()", stringCapacity33);
        return stringCapacity33;
    }

    @Override
    public LicenseData fromJson(JsonReader reader) throws java.io.IOException {
        Preconditions.checkNotNullParameter("reader", reader);
        //Current values
        String keyHash_ = null;
        // Parse JSON values
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    // A repeated keyHash is read again, and the later value replaces the earlier
                    // one.
                    keyHash_ = stringAdapter.fromJson(reader);
                    if (keyHash_ == null) {
                        // An explicit null fails at once with unexpectedNull, which is separate
                        // from the missing-name error below.
                        throw Util.unexpectedNull("keyHash", "keyHash", reader);
                    }
                    break;
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Reached after the whole object is consumed; for {} the loop never runs and this throws
        // missingProperty.
        if (keyHash_ == null) {
            throw Util.missingProperty("keyHash", "keyHash", reader);
        }
        return new LicenseData(keyHash_);
    }

    @Override
    public void toJson(JsonWriter writer, LicenseData licenseData) throws java.io.IOException {
        Preconditions.checkNotNullParameter("writer", writer);
        if (licenseData == null) {
            // A null LicenseData is refused; nullSafe() is the wrapper for null values.
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("keyHash");
        stringAdapter.toJson(writer, licenseData.keyHash);
        writer.endObject();
    }
}
