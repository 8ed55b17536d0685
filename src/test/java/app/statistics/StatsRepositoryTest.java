/*
 * Tests that deletion events tracked through StatsRepository are stored with their size and file
 * list, read back, and charted by ChartLoader. It also checks that a limit of 0 days keeps
 * nothing. The screen tests check that the history screen (ChronicActivity with ChronicFragment)
 * follows a reset confirmed on the statistics settings page, and that a typed search filter
 * survives a reload. The first two tests build a repository over a bare SDMContext. The screen
 * tests take the app's injected repository so that the screen and the test share one store. Events
 * come from deletion(), and screen counts are read through shownEvents() once loading ends.
 */
package app.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.worker.WorkerTestRun;
import app.di.SDMEnvironment;
import chart.ChartEntry;
import chart.ChartLoader;
import core.task.PathUtils;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.ui.settings.SettingsActivity;
import eu.lorvebex.sdn.statistics.ui.chronic.ChronicActivity;
import eu.lorvebex.sdn.statistics.ui.chronic.ChronicFragment;

/**
 * Statistics events are stored in the history database and read back with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    /**
     * Only the application, the settings preferences and an SDMEnvironment are supplied; the other
     * ten constructor arguments are passed as null.
     */
    private final SDMContext sdmContext = new SDMContext(() -> app, () -> prefs, () -> new SDMEnvironment(app),
            null, null, null, null, null, null, null, null, null, null);

    /**
     * Builds one Stats for the given source with a size and a single path; the path set is copied
     * into a HashSet, so the builder receives a modifiable set rather than the immutable
     * singleton. The event is later read back with action DELETE.
     */
    private static Stats deletion(Stats.Source source, long size, String path) {
        Stats.Builder builder = new Stats.Builder(source);
        builder.setSize(size);
        builder.addFiles(new HashSet<>(Collections.singleton(PathUtils.of(path))));
        return builder.build();
    }

    @Test
    public void trackedEventsAreReadBackWithTheirExtrasAndCharted() {
        StatsRepository repository = new StatsRepository(sdmContext);
        // track2 takes a list; two calls of one event each should give exactly two rows from
        // loadAll.
        repository.track2(Collections.singletonList(deletion(Stats.Source.GARBENEX, 3072L, "/sdcard/a.tmp")));
        repository.track2(Collections.singletonList(deletion(Stats.Source.DUPLICATES, 1024L, "/sdcard/b.jpg")));

        ArrayList<StatsEvent> events = repository.loadAll();
        assertEquals(2, events.size());
        // The order of loadAll is not relied on, so the DUPLICATES event is picked by its source.
        StatsEvent duplicates = events.get(0).source == Stats.Source.DUPLICATES ? events.get(0) : events.get(1);
        assertEquals(Stats.Source.DUPLICATES, duplicates.source);
        assertEquals(Stats.Action.DELETE, duplicates.action);
        // The size sits in the event's single extra object, while each tracked path is one entry
        // of extras; index 0 is the only file that deletion() added.
        assertEquals(1024L, duplicates.extra.optLong("size"));
        assertEquals("/sdcard/b.jpg", duplicates.extras.get(0).optString("path"));
        // One path in the file set gives a description ending with "1 item".
        assertTrue(duplicates.getDescription(app).endsWith("1 item"));

        // loadInBackground runs directly on the test thread. 3072 of 3072 + 1024 = 4096 bytes is
        // 75 percent, and the larger GARBENEX entry is expected first.
        List<ChartEntry> chart = new ChartLoader(app, repository).loadInBackground();
        assertEquals(2, chart.size());
        assertEquals(75f, chart.get(0).percent, 0.01f);
        assertEquals(3072L, chart.get(0).size);
    }

    @Test
    public void aLimitOfNoDaysStoresNothing() {
        // commit writes the limit synchronously, before the repository is created and used.
        app.getSharedPreferences("preferences_statistics", Context.MODE_PRIVATE).edit()
                .putInt("statistics.database.limit.days", 0).commit();
        StatsRepository repository = new StatsRepository(sdmContext);

        // With a limit of 0 days the tracked event is expected not to be kept.
        repository.track2(Collections.singletonList(deletion(Stats.Source.GARBENEX, 10L, "/sdcard/c")));

        assertTrue(repository.loadAll().isEmpty());
    }

    @Test
    public void theHistoryIsEmptyAfterAResetAndShowsTheNextEvent() throws InterruptedException {
        // The injected instance is taken so the history screen and the reset act on the same store
        // this test writes to.
        StatsRepository repository = App.get().appComponent.statsRepositoryProvider.get();
        repository.track2(Collections.singletonList(deletion(Stats.Source.QUABEFEN, 10L, "/sdcard/old")));
        ActivityController<ChronicActivity> history = Robolectric.buildActivity(ChronicActivity.class, new Intent().putExtra("searchinput", "")).setup();
        assertEquals(1, shownEvents(history));

        // "Delete all statistics?" -> Reset on the statistics settings page, then back to the history
        history.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openPage(settings, "header.tools");
        // The reset preference opens an AlertDialog, and its positive button confirms the reset.
        openPage(settings, "tools.statistics").findPreference("statistics.reset").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirmation before the history is resumed.
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming reloads the history, so the reset shows up as zero events.
        history.start().resume();
        assertEquals(0, shownEvents(history));

        repository.track2(Collections.singletonList(deletion(Stats.Source.QUABEFEN, 20L, "/sdcard/new")));
        // Another pause and resume triggers a reload that picks up the event tracked after the
        // reset.
        history.pause().resume();
        assertEquals(1, shownEvents(history));
    }

    /**
     * Opens a settings sub-page the way a preference click does. It takes the fragment shown in
     * settings_fragment, asks the activity to start the fragment of the preference with that key,
     * and returns the fragment that replaced it. The main looper is idled before and after,
     * because the fragment transactions run there.
     */
    private static PreferenceFragmentCompat openPage(SettingsActivity settings, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat shown = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        settings.onPreferenceStartFragment(shown, shown.findPreference(key));
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    /** The events the history lists once its load has finished. */
    private static int shownEvents(ActivityController<ChronicActivity> history) throws InterruptedException {
        ChronicFragment list = (ChronicFragment) history.get().getSupportFragmentManager().findFragmentById(R.id.content);
        // Loading is over once loadinglayout is GONE; only then does adapter.entries hold the full
        // list.
        WorkerTestRun.await(() -> list.requireView().findViewById(R.id.loadinglayout).getVisibility() == View.GONE);
        return list.adapter.entries.size();
    }

    @Test
    public void aTypedFilterStillHoldsWhenTheHistoryIsShownAgain() throws InterruptedException {
        StatsRepository repository = App.get().appComponent.statsRepositoryProvider.get();
        repository.track2(Collections.singletonList(deletion(Stats.Source.QUABEFEN, 10L, "/sdcard/kept.tmp")));
        repository.track2(Collections.singletonList(deletion(Stats.Source.QUABEFEN, 20L, "/sdcard/other.jpg")));
        ActivityController<ChronicActivity> history = Robolectric.buildActivity(ChronicActivity.class, new Intent().putExtra("searchinput", "")).setup();
        assertEquals(2, shownEvents(history));
        ChronicFragment list = (ChronicFragment) history.get().getSupportFragmentManager().findFragmentById(R.id.content);

        // typed into the search field, not submitted
        list.searchView.setQuery("kept", false);
        // The filter is applied asynchronously; only the kept.tmp event of the two should remain
        // displayed.
        WorkerTestRun.await(() -> list.adapter.displayedItems.size() == 1);

        // the user leaves the history and comes back: it is loaded again
        history.pause().resume();
        // The returned count is ignored; the call only waits for the reload to end before the
        // filter is checked again.
        shownEvents(history);
        WorkerTestRun.await(() -> list.adapter.displayedItems.size() == 1);
        // The typed text must still be in the search field after the reload.
        assertEquals("kept", list.searchView.getQuery().toString());
    }
}
