package eu.lorvebex.sdn.duplicates.core.autoselection;

import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.DateCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.LocationCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.MediaProviderCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.NestingCriterion;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import media.ScrollerViewProvider;

import t4.e0_2;
import t4.h0_2;
import t4.i0_2;
import t4.o_2;
import t4.t_2;

import util.LocaleUtils;

/**
 * Builds a list adapter whose items are converted by Adapter based on their "type" field.
 */
public final class CriterionFactory {

    public final ScrollerViewProvider sourceProvider;
    public final t_2<List<Criterion>> listAdapter;


    public CriterionFactory(ScrollerViewProvider sourceProvider) {
        this.sourceProvider = sourceProvider;
        e0_2.a_2 builder = new e0_2.a_2();
        builder.a(new Adapter());

        e0_2 moshi = new e0_2(builder);

        Type typeList = i0_2.d(List.class, Criterion.class);
        listAdapter = moshi.b(typeList);
    }

    public class Adapter {
        public final e0_2 moshi;

        public Adapter() {
            e0_2.a_2 builder = new e0_2.a_2();
            // The inner converter has no Adapter registered, so encoding a concrete criterion does
            // not recurse into this one.
            moshi = new e0_2(builder);
            LocaleUtils.configure(moshi);
        }

        @h0_2
        public Object serialize(Criterion criterion) {
            switch (criterion.getType()) {
                case MEDIA_PROVIDER:
                    return moshi.a(MediaProviderCriterion.class).i((MediaProviderCriterion) criterion);
                case DATE:
                    return moshi.a(DateCriterion.class).i((DateCriterion) criterion);
                case NESTING:
                    return moshi.a(NestingCriterion.class).i((NestingCriterion) criterion);
                case LOCATION:
                    return moshi.a(LocationCriterion.class).i((LocationCriterion) criterion);
            }
            // Reached only for a null type leaking through the switch, which throws first; the
            // line is otherwise unreachable.
            return null;
        }

        @o_2
        public Criterion deserialize(Map<String, Object> data) throws IOException {
            // A missing or unknown type name throws here, before the switch, from valueOf.
            Criterion.Type type = Criterion.Type.valueOf((String) data.get("type"));

            switch (type) {
                case MEDIA_PROVIDER:
                    Criterion criterion1 = moshi.a(MediaProviderCriterion.class).d(data);
                    ((MediaProviderCriterion) criterion1).mediaStore = sourceProvider;
                    return criterion1;
                case DATE:
                    return moshi.a(DateCriterion.class).d(data);
                case NESTING:
                    return moshi.a(NestingCriterion.class).d(data);
                case LOCATION:
                    return moshi.a(LocationCriterion.class).d(data);
            }
            throw new IOException("Unknown type:" + type);
        }
    }
}
