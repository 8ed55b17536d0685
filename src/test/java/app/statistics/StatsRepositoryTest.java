package app.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.SDMEnvironment;
import chart.ChartEntry;
import chart.ChartLoader;
import core.task.PathUtils;
import eu.lorvebex.sdn.SDMContext;

/**
 * Statistics events are stored in the history database and read back with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    private final SDMContext sdmContext = new SDMContext(() -> app, () -> prefs, () -> new SDMEnvironment(app),
            null, null, null, null, null, null, null, null, null, null);

    private static Stats deletion(Stats.Source source, long size, String path) {
        Stats.Builder builder = new Stats.Builder(source);
        builder.setSize(size);
        builder.addFiles(new HashSet<>(Collections.singleton(PathUtils.of(path))));
        return builder.build();
    }

    @Test
    public void trackedEventsAreReadBackWithTheirExtrasAndCharted() {
        StatsRepository repository = new StatsRepository(sdmContext);
        repository.track2(Collections.singletonList(deletion(Stats.Source.GARBENEX, 3072L, "/sdcard/a.tmp")));
        repository.track2(Collections.singletonList(deletion(Stats.Source.DUPLICATES, 1024L, "/sdcard/b.jpg")));

        ArrayList<StatsEvent> events = repository.loadAll();
        assertEquals(2, events.size());
        StatsEvent duplicates = events.get(0).source == Stats.Source.DUPLICATES ? events.get(0) : events.get(1);
        assertEquals(Stats.Source.DUPLICATES, duplicates.source);
        assertEquals(Stats.Action.DELETE, duplicates.action);
        assertEquals(1024L, duplicates.extra.optLong("size"));
        assertEquals("/sdcard/b.jpg", duplicates.extras.get(0).optString("path"));
        assertTrue(duplicates.getDescription(app).endsWith("1 item"));

        List<ChartEntry> chart = new ChartLoader(app, repository).loadInBackground();
        assertEquals(2, chart.size());
        assertEquals(75f, chart.get(0).percent, 0.01f);
        assertEquals(3072L, chart.get(0).size);
    }

    @Test
    public void aLimitOfNoDaysStoresNothing() {
        app.getSharedPreferences("preferences_statistics", Context.MODE_PRIVATE).edit()
                .putInt("statistics.database.limit.days", 0).commit();
        StatsRepository repository = new StatsRepository(sdmContext);

        repository.track2(Collections.singletonList(deletion(Stats.Source.GARBENEX, 10L, "/sdcard/c")));

        assertTrue(repository.loadAll().isEmpty());
    }
}
