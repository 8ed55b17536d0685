package eu.lorvebex.sdn.quabefen.core.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.worker.WorkerTestRun;
import org.robolectric.RuntimeEnvironment;

import app.quabefen.settings.QuabeFenWorker;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.ExternalTaskReceiver;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;
import io.reactivex.rxjava3.observers.TestObserver;

/** An app's removal makes the uninstall watcher ask the service for a corpse scan of that app. */
@RunWith(RobolectricTestRunner.class)
public class UninstallWatcherReceiverTest {
    @Test
    public void aRemovedAppGetsACorpseScan() {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = WorkerTestRun.startService(app);

        // The package name is the part of the URI after "package:", here "com.example.gone".
        new UninstallWatcherReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.gone")));

        // The last broadcast to the receiver is kept. If none is sent, scan stays null and the
        // send below fails.
        Intent scan = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (new ComponentName(app, ExternalTaskReceiver.class).equals(intent.getComponent())) scan = intent;
        }
        // What ExternalTaskReceiver forwards to the service once Pro is unlocked (it refuses without).
        TestObserver<?> result = ((QuabeFenWorker) service.taskRegistry.obtainWorker(QuabeFenWorker.class)).resultSubject.firstOrError().test();
        // The intent is rebuilt from action and extras only, without its component, and delivered
        // synchronously by the local broadcast manager.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(scan.getAction()).putExtras(scan.getExtras()));

        // Waits up to 60 seconds and takes only the first result.
        ScanTask task = ((ScanTask.Result) result.awaitDone(60, TimeUnit.SECONDS).assertNoErrors().values().get(0)).task;
        assertEquals("com.example.gone", task.packageName);
        assertTrue(task.watcherTask);
    }
}
