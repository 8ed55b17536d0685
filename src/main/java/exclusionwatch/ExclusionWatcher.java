package exclusionwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import eu.lorvebex.sdn.App;

/**
 * Turns keys it is told about into exclusions: a key with a record is added to the exclusion list.
 * Only the merged callbacks (app.rx.callbacks.CallbackAdapter) use it.
 */
public final class ExclusionWatcher {
    public static final String TAG = App.logTag("ExclusionWatcher");
    public final Records records = new Records();
    public final ExclusionList exclusionManager = new ExclusionList();

    /**
     * The known records, by key.
     */
    public static final class Records {
        /**
         * One record per key: putting a record under an existing key replaces the old one.
         */
        public final HashMap<String, ExclusionRecord> byKey = new HashMap<>();

        public ExclusionRecord find(String key) {
            // Returns null for a key with no record.
            return byKey.get(key);
        }
    }

    /**
     * The exclusions taken from the records.
     */
    public static final class ExclusionList {
        public final List<ExclusionRecord> exclusions = new ArrayList<>();
    }
}
