/*
 * Runs the clutter report screen under Robolectric against folders on emulated storage. The first
 * test plants an app data folder, has the service's QuabeFenWorker scan it, and opens the report
 * on the first corpse found. It then checks the listed owner, and that clicking the owner flags it
 * as a false positive. The second test opens the report on a folder path directly, recreates the
 * activity, and checks that the restored fragment still shows that path. Both tests wait for the
 * report's container to become visible before asserting anything.
 */
package eu.lorvebex.sdn.tools.clutter.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.quabefen.settings.QuabeFenWorker;
import app.worker.WorkerTestRun;
import core.task.PathUtils;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;

/** The clutter report of a corpse the corpse finder found shows the corpse's owner. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void theReportShowsTheCurrentOwner() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        // This creates a files folder under Android/data for a package the test never installs.
        // The assertions below expect the scan to report it as the first corpse, owned by
        // com.example.gone.
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/files").mkdirs();
        SDMService service = WorkerTestRun.startService(app);
        QuabeFenWorker worker = (QuabeFenWorker) service.taskRegistry.obtainWorker(QuabeFenWorker.class);
        // The scan runs with a default builder on the worker taken from the service's registry.
        // The intent below carries the first corpse's file from this result.
        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask(new ScanTask.ScanTaskBuilder()));

        // as the list's "Report owner" starts it
        Intent intent = new Intent(app, ReportActivity.class).putExtra("file", scan.corpses.get(0).file);
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // under R.id.content by the time it is looked up.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ReportFragment report = (ReportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Blocks until the container is visible; the owner list and its adapter are read only
        // after this wait.
        WorkerTestRun.await(() -> report.getContainer().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, report.getContainerCurrentOwners().getVisibility());
        assertEquals("com.example.gone", report.getCurrentOwnerAdapter().getItem(0).packageName);

        // tapping the one current owner marks it as a false positive
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled first so the list lays out its rows. Without a laid-out row,
        // findViewHolderForAdapterPosition returns null and this click would throw.
        report.currentOwnerList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(report.getCurrentOwnerAdapter().getItem(0).falsePositive);
    }

    @Test
    public void theReportIsShownAgainAfterARotation() {
        App app = (App) RuntimeEnvironment.getApplication();
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        new File(leftover, "files").mkdirs();
        WorkerTestRun.startService(app);

        // No scan runs in this test, though the service is still started; the report is given the
        // folder's path directly.
        Intent intent = new Intent(app, ReportActivity.class).putExtra("file", PathUtils.of(leftover));
        // The controller is kept so that the same activity can be recreated below, as it would be
        // on a rotation.
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        ReportFragment first = (ReportFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        WorkerTestRun.await(() -> first.getContainer().getVisibility() == View.VISIBLE);

        // rotated: the fragment comes back from its saved state
        controller.recreate();
        // recreate() builds a new activity, so the fragment is looked up again; the earlier
        // reference belongs to the destroyed instance.
        ReportFragment report = (ReportFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        WorkerTestRun.await(() -> report.getContainer().getVisibility() == View.VISIBLE);
        // The target path text must still equal the folder's path after recreation, which shows
        // that the saved state was restored.
        assertEquals(leftover.getPath(), report.getTargetPath().getText().toString());
    }
}
