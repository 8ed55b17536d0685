/*
 * Checks with Robolectric that binding through the app's service control yields the created
 * service, that the registered worker classes cover every worker type, and that the task pool can
 * shrink to one thread and grow back.
 */
package eu.lorvebex.sdn.main.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.Worker;
import app.worker.WorkerType;
import eu.lorvebex.sdn.App;

@RunWith(RobolectricTestRunner.class)
public class SDMServiceTest {

    @Test
    public void theBoundServiceRunsAWorkerForEveryTool() {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        // Makes a bind to SDMService hand back this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);

        io.reactivex.rxjava3.core.Single<SDMService.LocalBinder> binder = app.serviceControl.binder().firstOrError();
        // Runs the queued main-thread work so the bind result is delivered before the binder is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, binder.timeout(5, TimeUnit.SECONDS).blockingGet().service);

        EnumSet<WorkerType> types = EnumSet.noneOf(WorkerType.class);
        // Each registered worker class is asked for its worker; the collected types must equal the
        // full enum.
        for (Class<? extends Worker> workerClass : app.appComponent.workers.keySet()) {
            types.add(service.taskRegistry.obtainWorker(workerClass).getType());
        }
        assertEquals(EnumSet.allOf(WorkerType.class), types);
    }

    @Test
    public void theTaskPoolShrinksToOneThreadAndGrowsBackToTheWorkerCount() {
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        TaskExecutor executor = service.eventBus;
        int workers = executor.getExecutor().getMaximumPoolSize();
        // Passing true limits the pool to one thread; passing false must restore both core and
        // maximum size to the earlier maximum.
        executor.adjustCorePoolSize(true);
        assertEquals(1, executor.getExecutor().getMaximumPoolSize());
        executor.adjustCorePoolSize(false);
        assertEquals(workers, executor.getExecutor().getCorePoolSize());
        assertEquals(workers, executor.getExecutor().getMaximumPoolSize());
    }
}
