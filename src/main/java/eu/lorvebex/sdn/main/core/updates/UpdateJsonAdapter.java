/*
 * Converts between JSON objects and Update values for Moshi. The constructor builds a table of
 * seven property names and the delegate adapters for each type. fromJson walks the object once,
 * stores each known value and clears one bit of an int mask for each optional property it sees. It
 * then uses the plain seven-argument constructor when every optional property was present, and
 * otherwise a reflective nine-argument constructor that receives the mask. toJson writes the seven
 * properties back in a fixed order, and the reflective constructor is looked up once and cached in
 * a shared field.
 */
package eu.lorvebex.sdn.main.core.updates;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.lang.reflect.Constructor;

import kotlin.collections.EmptySet;

import checks.Preconditions;

public final class UpdateJsonAdapter extends JsonAdapter<Update> {
    /**
     * Index order here is what the case labels in fromJson rely on, from packageName at 0 through
     * linkDirect at 6; reordering the names without changing the cases sends values to the wrong
     * fields.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<Long> longAdapter;
    /**
     * Same String adapter type as stringAdapter, but the fields read through it may hold JSON
     * null, so its results are never null-checked.
     */
    private final JsonAdapter<String> nullableStringAdapter;
    private final JsonAdapter<Boolean> booleanAdapter;
    /**
     * Filled on the first parse that lacks an optional property; volatile so other threads see the
     * stored reference, and a race between threads only repeats the lookup.
     */
    private volatile Constructor<Update> constructorRef;

    public UpdateJsonAdapter(Moshi moshi) {
        Preconditions.checkNotNullParameter("moshi", moshi);

        this.options = JsonReader.Options.of("packageName", "versionCode", "versionName", "showPopup", "message", "linkGoogle", "linkDirect");
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "packageName");
        this.stringAdapter = adapter;
        JsonAdapter<Long> adapter2 = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "versionCode");
        this.longAdapter = adapter2;
        JsonAdapter<String> adapter3 = moshi.adapter(String.class, EmptySet.INSTANCE, "versionName");
        this.nullableStringAdapter = adapter3;
        JsonAdapter<Boolean> adapter4 = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "showPopup");
        this.booleanAdapter = adapter4;
    }

    @Override
    public final String toString() {
        // Capacity 28 is exactly the length of the fixed label, so the builder never grows and
        // every call returns the same text.
        StringBuilder builderCapacity28 = new StringBuilder(28);
        StringBuilder builderAction28 = builderCapacity28;
        {
            builderAction28.append("GeneratedJsonAdapter(Update)");
        }
        String stringCapacity28 = builderCapacity28.toString();
        Preconditions.checkNotNullExpressionValue("StringBuilder(capacity).\u2026builderAction).toString()", stringCapacity28);
        return stringCapacity28;
    }

    @Override
    public Update fromJson(JsonReader reader) {
        try {
            Preconditions.checkNotNullParameter("reader", reader);
            // Defaults
            Boolean showPopup = false;
            // All 32 bits start set, and each optional property that is read clears its own bit
            // (versionName bit 2 through linkDirect bit 6), so bits still set mark properties
            // absent from the JSON.
            Integer mask = -1;

            // Current values
            String packageName_ = null;
            Long versionCode_ = null;
            String versionName_ = null;
            String message_ = null;
            String linkGoogle_ = null;
            String linkDirect_ = null;

            // Parse JSON values
            reader.beginObject();
            while (reader.hasNext()) {
                // selectName returns the index of the matching name in options, or -1 for any
                // other name; a repeated name is read again and its last value wins.
                switch (reader.selectName(options)) {
                    case 0:
                        packageName_ = stringAdapter.fromJson(reader);
                        if (packageName_ == null) {
                            // An explicit JSON null for a required property fails here, which is
                            // separate from the missingProperty error thrown later when the name
                            // never appears.
                            throw (Throwable) Util.unexpectedNull("packageName", "packageName", reader);
                        }
                        break;
                    case 1:
                        versionCode_ = longAdapter.fromJson(reader);
                        if (versionCode_ == null) {
                            throw Util.unexpectedNull("versionCode", "versionCode", reader);
                        }
                        break;
                    case 2:
                        versionName_ = nullableStringAdapter.fromJson(reader);
                        // -5 is ~4 and clears bit 2; a JSON null still counts as present, so
                        // versionName then stays null instead of taking its default.
                        mask = (mask & -5);
                        break;
                    case 3:
                        // This overwrites the default false, so a null result must fail before it
                        // can reach the constructor array.
                        showPopup = booleanAdapter.fromJson(reader);
                        if (showPopup == null) {
                            throw Util.unexpectedNull("showPopup", "showPopup", reader);
                        }
                        // -9 is ~8 and clears bit 3 for showPopup.
                        mask = new Integer((mask & -9));
                        break;
                    case 4:
                        message_ = nullableStringAdapter.fromJson(reader);
                        // -17, -33 and -65 clear bits 4, 5 and 6 in turn for message, linkGoogle
                        // and linkDirect.
                        mask = (mask & -17);
                        break;
                    case 5:
                        linkGoogle_ = nullableStringAdapter.fromJson(reader);
                        mask = (mask & -33);
                        break;
                    case 6:
                        linkDirect_ = nullableStringAdapter.fromJson(reader);
                        mask = (mask & -65);
                        break;
                    // Unknown names are consumed together with their values so the loop can
                    // continue at the next property.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // All optional values were present: use the primary constructor
            if (mask == -125) {
                // The mask never tracks the two required properties, so both paths check them
                // separately.
                if (packageName_ == null) {
                    throw Util.missingProperty("packageName", "packageName", reader);
                }
                if (versionCode_ == null) {
                    throw Util.missingProperty("versionCode", "versionCode", reader);
                }
                return new Update(packageName_, versionCode_, versionName_, showPopup, message_, linkGoogle_, linkDirect_);
            }

            // Create a new object, set the default values
            Constructor<Update> localConstructor = this.constructorRef;
            if (localConstructor == null) {
                Class<Update> updateClass = Update.class;
                // The parameters are the seven properties, with primitives for versionCode and
                // showPopup, then the int mask and Moshi's constructor-marker type; the mask's set
                // bits tell the constructor which parameters to replace with their defaults.
                Constructor<Update> declaredConstructor = updateClass.getDeclaredConstructor(String.class, Long.TYPE, String.class, Boolean.TYPE, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                constructorRef = declaredConstructor;
                localConstructor = declaredConstructor;
                Preconditions.checkNotNullExpressionValue("Update::class.java.getDe\u2026his.constructorRef = it }", localConstructor);
            }

            // Nine slots, matching the nine declared parameter types in the same order.
            Object[] updateObjectArray = new Object[9];

            if (packageName_ == null) {
                throw Util.missingProperty("packageName", "packageName", reader);
            }
            updateObjectArray[0] = packageName_;

            if (versionCode_ == null) {
                throw (Throwable) Util.missingProperty("versionCode", "versionCode", reader);
            }
            updateObjectArray[1] = versionCode_;

            updateObjectArray[2] = versionName_;
            // Absent optional values still fill their slots; the constructor ignores each slot
            // whose mask bit is set.
            updateObjectArray[3] = showPopup;
            updateObjectArray[4] = message_;
            updateObjectArray[5] = linkGoogle_;
            updateObjectArray[6] = linkDirect_;
            updateObjectArray[7] = mask;
            updateObjectArray[8] = null;

            // newInstance wraps a failure thrown inside the constructor in
            // InvocationTargetException, and the catch below passes that on as it is.
            Update wrapper = localConstructor.newInstance(updateObjectArray);
            Preconditions.checkNotNullExpressionValue("localConstructor.newInst\u2026torMarker */ null\n      )", wrapper);
            return wrapper;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Update update) throws java.io.IOException {
        Preconditions.checkNotNullParameter("writer", writer);
        // A null Update is refused here; the nullSafe() wrapper is what handles null values.
        if (update == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        // Every name is written on each call in the same order as the options table, and null
        // strings go through nullableStringAdapter.
        writer.name("packageName");
        stringAdapter.toJson(writer, update.getPackageName());
        writer.name("versionCode");
        longAdapter.toJson(writer, update.getVersionCode());
        writer.name("versionName");
        nullableStringAdapter.toJson(writer, update.getVersionName());
        writer.name("showPopup");
        booleanAdapter.toJson(writer, update.getShowPopup());
        writer.name("message");
        nullableStringAdapter.toJson(writer, update.getMessage());
        writer.name("linkGoogle");
        nullableStringAdapter.toJson(writer, update.getLinkGoogle());
        writer.name("linkDirect");
        nullableStringAdapter.toJson(writer, update.getLinkDirect());
        writer.endObject();
    }

    // Rethrows any throwable, including checked ones from reflection, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
