/*
 * Maps a GraphQL error object, with an optional message and errorName, to GraphQLResponse.Error
 * and back for Moshi. Reading accepts missing, null, repeated or unknown names, so any JSON object
 * yields an Error.
 */
package eu.lorvebex.sdn.main.core.upgrades.account;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.EmptySet;

import checks.Preconditions;

public final class GraphQLResponse_ErrorJsonAdapter extends JsonAdapter<GraphQLResponse.Error> {
    private final JsonReader.Options options;
    /**
     * One adapter serves both properties, since each is an optional String.
     */
    private final JsonAdapter<String> nullableStringAdapter;

    public GraphQLResponse_ErrorJsonAdapter(Moshi moshi) {
        Preconditions.checkNotNullParameter("moshi", moshi);

        this.options = JsonReader.Options.of("message", "errorName");
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "message");
        this.nullableStringAdapter = adapter;
    }

    @Override
    public final String toString() {
        // Capacity 43 is the exact length of the fixed label.
        StringBuilder builderCapacity43 = new StringBuilder(43);
        StringBuilder builderAction43 = builderCapacity43;
        {
            builderAction43.append("GeneratedJsonAdapter(GraphQLResponse.Error)");
        }
        String stringCapacity43 = builderCapacity43.toString();
        Preconditions.checkNotNullExpressionValue("StringBuilder(capacity).\u2026builderAction).toString()", stringCapacity43);
        return stringCapacity43;
    }

    @Override
    public GraphQLResponse.Error fromJson(JsonReader reader) throws java.io.IOException {
        Preconditions.checkNotNullParameter("reader", reader);
        // Each stays null when its name is absent or holds JSON null; for a repeated name the last
        // occurrence wins.
        String message = null;
        String errorName = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    message = nullableStringAdapter.fromJson(reader);
                    continue;
                case 1:
                    errorName = nullableStringAdapter.fromJson(reader);
                    continue;
                // Unknown names and their values are skipped so the loop can continue.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
            }
            continue;
        }
        reader.endObject();
        // No property is checked as required, so an empty object {} produces an Error with both
        // values null.
        return new GraphQLResponse.Error(message, errorName);
    }

    @Override
    public void toJson(JsonWriter writer, GraphQLResponse.Error error) throws java.io.IOException {
        Preconditions.checkNotNullParameter("writer", writer);
        // A null Error is refused; nullSafe() is the wrapper for null values.
        if (error == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        // Names are written in the same order as the options table.
        writer.name("message");
        nullableStringAdapter.toJson(writer, error.getMessage());
        writer.name("errorName");
        nullableStringAdapter.toJson(writer, error.getErrorName());
        writer.endObject();
    }
}
