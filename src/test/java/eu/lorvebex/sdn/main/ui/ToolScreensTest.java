package eu.lorvebex.sdn.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.cleaner.AppJunk;
import app.data.ClassifiedItem;
import app.data.ComponentSummary;
import app.data.PackageItem;
import app.data.StorageItem;
import app.data.StorageVolume;
import app.dialog.GarriRenDetailsFragment;
import app.ui.ToolType;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerActivity;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import garriren.GarriRenAdapter;
import garriren.GarriRenFragment;
import overview.OverviewFragment;

/**
 * Tools opened from the main screen as a user opens them, with setup done.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Returns whatever fragment sits in the content container; the caller's cast fails if another
     * tool was opened.
     */
    private Fragment open(ToolType tool) {
        WorkerTestRun.startService(app);
        SDMMainActivity activity = Robolectric.buildActivity(SDMMainActivity.class).setup().get();
        // the drawer's entries arrive debounced from a computation thread
        WorkerTestRun.await(() -> activity.getNavigationFragment().navItemAdapter.getItemCount() > 0);
        activity.navigateTo(tool, null);
        // Runs the pending fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    @Test
    public void overviewScansWhenOpened() {
        OverviewFragment overview = (OverviewFragment) open(ToolType.OVERVIEW);

        // The overview fills its adapter only after its scan. The five card classes must all be
        // present; other cards may be there too.
        WorkerTestRun.await(() -> !overview.adapter.isEmpty());
        List<Class<?>> cards = new ArrayList<>();
        for (Object item : overview.adapter.data) cards.add(item.getClass());
        assertTrue(cards.toString(), cards.containsAll(Arrays.asList(PackageItem.class, ClassifiedItem.class, StorageItem.class, ComponentSummary.class, StorageVolume.class)));
    }

    @Test
    public void appControlOffersSearchAndSortOnceAppsAreListed() {
        // Two apps are installed, so the list has at least two entries.
        WorkerTestRun.installApp(app, "com.example.notes");
        WorkerTestRun.installApp(app, "com.example.maps");
        AppControlFragment appControl = (AppControlFragment) open(ToolType.APPCONTROL);

        // The fab starts the listing.
        appControl.getFab().performClick();
        WorkerTestRun.await(() -> appControl.getAdapter().getItemCount() >= 2);
        // the menu comes back once the worker is idle again
        Menu menu = appControl.getToolbar().getMenu();
        WorkerTestRun.await(() -> menu.findItem(R.id.menu_search) != null && menu.findItem(R.id.menu_search).isVisible());
        assertTrue(menu.findItem(R.id.menu_sort).isVisible());
    }

    @Test
    public void appCleanerDeletesAskABasicUserToUpgrade() throws IOException {
        WorkerTestRun.installApp(app, "com.example.cached");
        // The file goes under Android/data/<package>/ in a folder named like the app's own cache
        // folder, holding 60000 bytes, so the scan finds it as that app's junk.
        File cached = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.cached/" + app.getCacheDir().getName() + "/thumb.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[60000]);
        GarriRenFragment cleaner = (GarriRenFragment) open(ToolType.GARRIREN);
        // The first click scans; once the list is filled, the next click is "Delete all".
        cleaner.getFab().performClick();
        WorkerTestRun.await(() -> !cleaner.getAdapter().isEmpty());

        // "Delete all" from the list
        cleaner.getFab().performClick();
        assertUpgradeAsked();

        // deleting selected files on the app's details
        AppJunk junk = ((GarriRenAdapter) cleaner.getAdapter()).getItem(0);
        // Opens the details of the first listed app, found by its identifier.
        Intent intent = new Intent(app, GarriRenDetailsPagerActivity.class).putExtra("details.initial", junk.getIdentifier());
        GarriRenDetailsPagerActivity pager = Robolectric.buildActivity(GarriRenDetailsPagerActivity.class, intent).setup().get();
        // Waits for both the details fragment and its filled list.
        WorkerTestRun.await(() -> details(pager) != null && !details(pager).getAdapter().isEmpty());
        GarriRenDetailsFragment details = details(pager);
        RecyclerView files = details.requireView().findViewById(R.id.recyclerview);
        // row 0 is the app's header, row 1 its cache file
        files.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Delete runs through the action mode that the long click opened.
        details.onActionItemClicked(details.selector.getActionMode(), new RoboMenuItem(R.id.cab_delete));
        assertUpgradeAsked();
        // The upgrade prompt takes the delete's place, so the file is still there.
        assertTrue(cached.exists());
    }

    /**
     * Returns null until the pager has added the details fragment; the await relies on this.
     */
    private static GarriRenDetailsFragment details(GarriRenDetailsPagerActivity pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GarriRenDetailsFragment) return (GarriRenDetailsFragment) fragment;
        }
        return null;
    }

    private void assertUpgradeAsked() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // If nothing was started, this compares against null rather than throwing.
        assertEquals(UpgradeActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
