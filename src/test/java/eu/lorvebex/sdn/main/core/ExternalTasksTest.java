package eu.lorvebex.sdn.main.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.worker.WorkerTestRun;
import org.robolectric.RuntimeEnvironment;

import app.databases.DatabasesWorker;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.databases.core.tasks.ScanTask;
import io.reactivex.rxjava3.observers.TestObserver;
import tasks.BundleWriter;

/** The tasks that ExternalTaskReceiver hands on (after its upgrade check) run in the running service. */
@RunWith(RobolectricTestRunner.class)
public class ExternalTasksTest {

    /**
     * Tasks sent as a local broadcast to InternalTaskReceiver must run on the worker owned by the
     * started service.
     */
    @Test
    public void theForwardedTasksRunOnTheServicesWorker() {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = WorkerTestRun.startService(app);
        DatabasesWorker worker = (DatabasesWorker) service.taskRegistry.obtainWorker(DatabasesWorker.class);
        // Subscribed before the broadcast goes out, so a result emitted while it is being handled
        // is still caught.
        TestObserver<?> results = worker.resultSubject.firstOrError().test();

        Intent forward = new Intent(app, InternalTaskReceiver.class).setAction("eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS")
                .putExtras(new BundleWriter().write(List.of(new ScanTask())));
        LocalBroadcastManager.getInstance(app).sendBroadcast(forward);
        // LocalBroadcastManager delivers through the main looper, which Robolectric only runs when
        // it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits at most 60 seconds, then fails rather than hanging; exactly one result must
        // arrive.
        results.awaitDone(60, TimeUnit.SECONDS).assertNoErrors().assertValueCount(1);
        assertTrue(results.values().get(0) instanceof ScanTask.Result);
    }
}
