/*
 * Opens tools from SDMMainActivity the way a user does and checks what their screens do. The
 * overview must show its cards after a scan, and the app manager must offer search and sort.
 * GarriRen delete actions must ask a basic user to upgrade, and the duplicates snackbar must go
 * away. A failed change of directory in the explorer must not repeat, and a corpse's file must ask
 * before deletion. open() starts SDMService, waits for the navigation drawer and navigates,
 * keeping the service so a test can get the tool's worker from its registry. Files are written
 * under external storage before a tool scans. Results are polled with WorkerTestRun.await because
 * workers run off the main thread.
 */
package eu.lorvebex.sdn.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.AppJunk;
import app.data.ClassifiedItem;
import app.data.ComponentSummary;
import app.data.PackageItem;
import app.data.StorageItem;
import app.data.StorageVolume;
import app.dialog.GarriRenDetailsFragment;
import app.duplicates2.DuplicatesFragment;
import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;
import app.quabefen.ui.QuabeFenFragment;
import app.ui.ToolType;
import app.worker.WorkerTestRun;
import core.task.PathUtils;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerActivity;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;
import eu.lorvebex.sdn.quabefen.ui.details.CorpseDetailsPagerActivity;
import explorer.ExplorerWorker;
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
     * Set by open() or directly by a test, and used to obtain workers from the started service.
     */
    private SDMService service;

    private Fragment open(ToolType tool) {
        service = WorkerTestRun.startService(app);
        SDMMainActivity activity = Robolectric.buildActivity(SDMMainActivity.class).setup().get();
        // the drawer's entries arrive debounced from a computation thread
        WorkerTestRun.await(() -> activity.getNavigationFragment().navItemAdapter.getItemCount() > 0);
        // navigateTo replaces content_container; idling the main looper commits the transaction
        // before the fragment is looked up.
        activity.navigateTo(tool, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    @Test
    public void overviewScansWhenOpened() {
        OverviewFragment overview = (OverviewFragment) open(ToolType.OVERVIEW);

        // The scan fills the adapter asynchronously. Cards are compared by class only, so order
        // and repeats don't matter; the failure message lists the classes found.
        WorkerTestRun.await(() -> !overview.adapter.isEmpty());
        List<Class<?>> cards = new ArrayList<>();
        for (Object item : overview.adapter.data) cards.add(item.getClass());
        assertTrue(cards.toString(), cards.containsAll(Arrays.asList(PackageItem.class, ClassifiedItem.class, StorageItem.class, ComponentSummary.class, StorageVolume.class)));
    }

    @Test
    public void appControlOffersSearchAndSortOnceAppsAreListed() {
        WorkerTestRun.installApp(app, "com.example.notes");
        WorkerTestRun.installApp(app, "com.example.maps");
        AppControlFragment appControl = (AppControlFragment) open(ToolType.APPCONTROL);

        // The FAB starts the app scan; other packages may be listed as well, so at least the two
        // installed apps are awaited.
        appControl.getFab().performClick();
        WorkerTestRun.await(() -> appControl.getAdapter().getItemCount() >= 2);
        // the menu comes back once the worker is idle again
        Menu menu = appControl.getToolbar().getMenu();
        // findItem returns null while the menu lacks the item, so existence is checked before
        // visibility.
        WorkerTestRun.await(() -> menu.findItem(R.id.menu_search) != null && menu.findItem(R.id.menu_search).isVisible());
        assertTrue(menu.findItem(R.id.menu_sort).isVisible());
    }

    @Test
    public void appCleanerDeletesAskABasicUserToUpgrade() throws IOException {
        WorkerTestRun.installApp(app, "com.example.cached");
        // The file sits under the package's Android/data folder in a directory named like the
        // app's own cache dir; 60000 zero bytes give it a size for the scan.
        File cached = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.cached/" + app.getCacheDir().getName() + "/thumb.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[60000]);
        GarriRenFragment cleaner = (GarriRenFragment) open(ToolType.GARRIREN);
        // The first click scans; after results exist, the same FAB is clicked again for Delete
        // all.
        cleaner.getFab().performClick();
        WorkerTestRun.await(() -> !cleaner.getAdapter().isEmpty());

        // "Delete all" from the list
        cleaner.getFab().performClick();
        assertUpgradeAsked();

        // deleting selected files on the app's details
        AppJunk junk = ((GarriRenAdapter) cleaner.getAdapter()).getItem(0);
        // The details pager opens on the first listed junk item, found through its identifier.
        Intent intent = new Intent(app, GarriRenDetailsPagerActivity.class).putExtra("details.initial", junk.getIdentifier());
        GarriRenDetailsPagerActivity pager = Robolectric.buildActivity(GarriRenDetailsPagerActivity.class, intent).setup().get();
        // The pager creates the details fragment and fills its adapter later, so both are awaited.
        WorkerTestRun.await(() -> details(pager) != null && !details(pager).getAdapter().isEmpty());
        GarriRenDetailsFragment details = details(pager);
        RecyclerView files = details.requireView().findViewById(R.id.recyclerview);
        // row 0 is the app's header, row 1 its cache file
        files.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // The long click starts a selection; the delete action is invoked directly with the
        // selector's action mode and a menu item carrying cab_delete.
        details.onActionItemClicked(details.selector.getActionMode(), new RoboMenuItem(R.id.cab_delete));
        assertUpgradeAsked();
        // The upgrade screen was started instead of a deletion, so the file must still exist.
        assertTrue(cached.exists());
    }

    /**
     * Returns the first GarriRenDetailsFragment attached to the pager, or null while none is
     * attached.
     */
    private static GarriRenDetailsFragment details(GarriRenDetailsPagerActivity pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GarriRenDetailsFragment) return (GarriRenDetailsFragment) fragment;
        }
        return null;
    }

    /**
     * Idles first so an activity start posted to the main looper is recorded; a null start fails
     * as null against the UpgradeActivity name.
     */
    private void assertUpgradeAsked() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    @Test
    public void duplicatesProgressBarGoesWhenASecondLoadingEnds() {
        DuplicatesFragment duplicates = (DuplicatesFragment) open(ToolType.DUPLICATES);
        // two auto-selections in a row: the second replaces the first one's bar
        duplicates.setLoading(true);
        duplicates.setLoading(true);
        Snackbar second = duplicates.getSnackbar();
        // Advances main-looper time by five seconds so the snackbar work posted for both calls
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // One setLoading(false) after two setLoading(true) calls must still dismiss the second
        // bar.
        duplicates.setLoading(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(second.isShownOrQueued());
    }

    @Test
    public void anUnreadableStorageRootIsOpenedOnceNotOverAndOver() throws InterruptedException {
        ExplorerFragment explorer = (ExplorerFragment) open(ToolType.EXPLORER);
        // The worker behind the opened explorer; its resultSubject reports each finished task.
        ExplorerWorker worker = (ExplorerWorker) service.taskRegistry.obtainWorker(ExplorerWorker.class);
        AtomicInteger failedCds = new AtomicInteger();
        worker.resultSubject.subscribe(result -> {
            // Only CDTask results that carry an exception are counted.
            if (result instanceof CDTask.Result && ((CDTask.Result) result).exception != null) failedCds.incrementAndGet();
        });
        // no /storage/emulated/0 on this machine: the explorer cannot read it
        explorer.presenter.runTask(new CDTask(PathUtils.create("/storage/emulated/0")));
        WorkerTestRun.await(() -> failedCds.get() > 0);
        // 40 rounds of 50 ms, about two seconds, with the main looper idled each time, give any
        // repeated attempt room to run; the count must stay at one.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, failedCds.get());
    }

    @Test
    public void tappingACorpsesFileAsksBeforeDeletingIt() throws IOException {
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/files/cache.bin");
        leftover.getParentFile().mkdirs();
        Files.write(leftover.toPath(), new byte[100]);
        // No tool screen is opened here, so the service is started directly.
        service = WorkerTestRun.startService(app);
        QuabeFenWorker worker = (QuabeFenWorker) service.taskRegistry.obtainWorker(QuabeFenWorker.class);
        // The scan runs on the worker directly and must report the folder of com.example.gone, a
        // package the test never installs; get(0) takes the first corpse.
        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask(new ScanTask.ScanTaskBuilder()));
        Corpse corpse = scan.corpses.get(0);

        // details.initial selects the page of the scanned corpse.
        Intent intent = new Intent(app, CorpseDetailsPagerActivity.class).putExtra("details.initial", corpse.identifier);
        CorpseDetailsPagerActivity pager = Robolectric.buildActivity(CorpseDetailsPagerActivity.class, intent).setup().get();
        WorkerTestRun.await(() -> corpseDetails(pager) != null && corpseDetails(pager).getAdapter().getItemCount() > 1);
        QuabeFenFragment details = corpseDetails(pager);
        RecyclerView files = details.requireView().findViewById(R.id.recyclerview);
        // row 0 is the corpse's header, row 1 its file
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The click must bring up a dialog while the file still exists.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(leftover.exists());
    }

    /**
     * Returns the first QuabeFenFragment attached to the pager, or null while none is attached.
     */
    private static QuabeFenFragment corpseDetails(CorpseDetailsPagerActivity pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuabeFenFragment) return (QuabeFenFragment) fragment;
        }
        return null;
    }
}
