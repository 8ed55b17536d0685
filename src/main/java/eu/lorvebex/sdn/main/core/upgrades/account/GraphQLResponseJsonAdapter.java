/*
 * Reads and writes the top-level GraphQL response object, with its optional data map and errors
 * list, for Moshi. fromJson scans the object once, keeps the last value for each known name and
 * skips the others. It builds the response even when neither name appeared, leaving those fields
 * null. toJson writes both names in a fixed order.
 */
package eu.lorvebex.sdn.main.core.upgrades.account;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.List;
import java.util.Map;

import kotlin.collections.EmptySet;

import checks.Preconditions;

public final class GraphQLResponseJsonAdapter extends JsonAdapter<GraphQLResponse> {
    /**
     * Index 0 is data and 1 is errors, matching the case labels in fromJson.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<Map<String, Object>> nullableMapOfStringAnyAdapter;
    private final JsonAdapter<List<GraphQLResponse.Error>> nullableListOfErrorAdapter;

    public GraphQLResponseJsonAdapter(Moshi moshi) {
        Preconditions.checkNotNullParameter("moshi", moshi);

        this.options = JsonReader.Options.of("data", "errors");

        // A Map<String, Object> type makes Moshi decode data generically: nested objects become
        // maps, arrays become lists and numbers become Double.
        JsonAdapter<Map<String, Object>> adapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class), EmptySet.INSTANCE, "data");
        this.nullableMapOfStringAnyAdapter = adapter;

        // Elements are decoded by whatever adapter Moshi resolves for GraphQLResponse.Error.
        JsonAdapter<List<GraphQLResponse.Error>> adapter2 = moshi.adapter(Types.newParameterizedType(List.class, GraphQLResponse.Error.class), EmptySet.INSTANCE, "errors");
        this.nullableListOfErrorAdapter = adapter2;
    }

    @Override
    public final String toString() {
        // Capacity 37 is the exact length of the fixed label.
        StringBuilder builderCapacity37 = new StringBuilder(37);
        StringBuilder builderAction37 = builderCapacity37;
        {
            builderAction37.append("GeneratedJsonAdapter(GraphQLResponse)");
        }
        String stringCapacity37 = builderCapacity37.toString();
        Preconditions.checkNotNullExpressionValue("StringBuilder(capacity).\u2026builderAction).toString()", stringCapacity37);
        return stringCapacity37;
    }

    @Override
    public GraphQLResponse fromJson(JsonReader reader) throws java.io.IOException {
        Preconditions.checkNotNullParameter("reader", reader);

        // Both stay null when their name is missing or holds JSON null; no property is required.
        List<GraphQLResponse.Error> errors = null;
        Map<String, Object> data = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    data = nullableMapOfStringAnyAdapter.fromJson(reader);
                    continue;
                case 1:
                    errors = nullableListOfErrorAdapter.fromJson(reader);
                    continue;
                // Unknown names and their values are consumed so the loop can move on to the next
                // property.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
            }
            // The switch covers every result selectName can give for two names (-1, 0 and 1), so
            // this only ends the iteration.
            continue;
        }
        reader.endObject();
        return new GraphQLResponse(data, errors);
    }

    @Override
    public void toJson(JsonWriter writer, GraphQLResponse graphQLResponse) throws java.io.IOException {
        Preconditions.checkNotNullParameter("writer", writer);
        // A null response is refused; nullSafe() is the wrapper for null values.
        if (graphQLResponse == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("data");
        // Null data or errors are passed through, and whether the writer then emits them depends
        // on its serializeNulls setting.
        nullableMapOfStringAnyAdapter.toJson(writer, graphQLResponse.getData());
        writer.name("errors");
        nullableListOfErrorAdapter.toJson(writer, graphQLResponse.getErrors());
        writer.endObject();
    }
}
