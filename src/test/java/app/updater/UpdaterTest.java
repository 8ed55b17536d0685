/*
 * Checks that an Updater built over a cache stamped as just checked publishes the cached update at
 * start, and that UpdateCheckStep returns a fresh cache's list as it is. newUpdater() writes the
 * cache entries before the Updater is constructed, so the first published value must come from
 * them.
 */
package app.updater;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.PreferencesHolder;
import app.worker.WorkerTestRun;
import common.MD5Me;
import eu.lorvebex.sdn.main.core.updates.Update;
import retrofit2.Retrofit;

/** With update checks on (the default), a fresh cache of update data is used, without any query. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Updater newUpdater() {
        Moshi moshi = new Moshi.Builder().build();
        UpdateCacheStore cache = new UpdateCacheStore(app, moshi);
        // lastcheck set to now marks the cache as fresh; the stored JSON holds one update with
        // versionCode 99, the value both tests expect. commit writes it before the Updater reads
        // it.
        cache.prefs.edit().putLong("updater.cache.lastcheck", System.currentTimeMillis())
                .putString("updater.cache.com.example.sdn.data", "{\"packageName\":\"com.example.sdn\",\"versionCode\":99}").commit();
        return new Updater(app, new PreferencesHolder(app.getSharedPreferences("global_preferences", 0)), cache,
                new MD5Me(app), new Retrofit.Builder().baseUrl("https://apps.example/api/").build(), moshi);
    }

    @Test
    public void cachedUpdatesArePublishedAtStart() {
        Updater updater = newUpdater();
        // updateSubject is filled asynchronously, so the test polls until it holds a value.
        WorkerTestRun.await(() -> updater.updateSubject.getValue() != null);
        assertEquals(99L, updater.updateSubject.getValue().get(0).getVersionCode());
    }

    @Test
    public void theCheckUsesAFreshCache() throws Exception {
        List<Update> cached = Collections.singletonList(new Update("com.example.sdn", 99L, null, false, null, null, null));
        // Step index 0 with a cache flagged false; the result must equal the very list passed in.
        assertEquals(cached, new UpdateCheckStep(newUpdater(), 0).apply(new UpdateCacheStore.UpdateCache(cached, false)));
    }
}
