/*
 * Builds a Moshi adapter for lists of criteria that dispatches on each element's type tag. The
 * outer Moshi has the inner Adapter registered, and its @ToJson and @FromJson methods convert a
 * single Criterion to and from a JSON value. They do this through a second Moshi built without
 * this adapter, then configured by LocaleUtils. When reading, media-provider criteria receive the
 * factory's sourceProvider, which is not part of the JSON.
 */
package eu.lorvebex.sdn.duplicates.core.autoselection;

import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.DateCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.LocationCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.MediaProviderCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.NestingCriterion;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.core.ScrollerViewProvider;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.squareup.moshi.Types;

import util.LocaleUtils;

public final class CriterionFactory {

    public final ScrollerViewProvider sourceProvider;
    public final JsonAdapter<List<Criterion>> listAdapter;


    public CriterionFactory(ScrollerViewProvider sourceProvider) {
        this.sourceProvider = sourceProvider;
        Moshi.Builder builder = new Moshi.Builder();
        // The adapter is an inner class that reads sourceProvider while parsing, so that field is
        // assigned first.
        builder.add(new Adapter());

        Moshi moshi = builder.build();

        // The List<Criterion> type makes the list adapter use the registered converters for each
        // element.
        Type typeList = Types.newParameterizedType(List.class, Criterion.class);
        listAdapter = moshi.adapter(typeList);
    }

    public class Adapter {
        public final Moshi moshi;

        public Adapter() {
            Moshi.Builder builder = new Moshi.Builder();
            moshi = builder.build();
            LocaleUtils.configure(moshi);
        }

        @ToJson
        public Object serialize(Criterion criterion) {
            // A null type makes the switch throw NullPointerException. The trailing return null is
            // reached only by a type without a case.
            switch (criterion.getType()) {
                case MEDIA_PROVIDER:
                    return moshi.adapter(MediaProviderCriterion.class).toJsonValue((MediaProviderCriterion) criterion);
                case DATE:
                    return moshi.adapter(DateCriterion.class).toJsonValue((DateCriterion) criterion);
                case NESTING:
                    return moshi.adapter(NestingCriterion.class).toJsonValue((NestingCriterion) criterion);
                case LOCATION:
                    return moshi.adapter(LocationCriterion.class).toJsonValue((LocationCriterion) criterion);
            }
            return null;
        }

        @FromJson
        public Criterion deserialize(Map<String, Object> data) throws IOException {
            // A missing "type" passes null to valueOf, which throws NullPointerException, and an
            // unknown name throws IllegalArgumentException rather than IOException. For example,
            // {"type":"DATE"} selects the DateCriterion adapter.
            Criterion.Type type = Criterion.Type.valueOf((String) data.get("type"));

            switch (type) {
                case MEDIA_PROVIDER:
                    Criterion criterion1 = moshi.adapter(MediaProviderCriterion.class).fromJsonValue(data);
                    ((MediaProviderCriterion) criterion1).mediaStore = sourceProvider;
                    return criterion1;
                case DATE:
                    return moshi.adapter(DateCriterion.class).fromJsonValue(data);
                case NESTING:
                    return moshi.adapter(NestingCriterion.class).fromJsonValue(data);
                case LOCATION:
                    return moshi.adapter(LocationCriterion.class).fromJsonValue(data);
            }
            // Reached only for a type that has no case above.
            throw new IOException("Unknown type:" + type);
        }
    }
}
