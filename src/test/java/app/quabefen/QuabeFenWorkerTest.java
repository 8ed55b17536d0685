package app.quabefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.quabefen.settings.QuabeFenWorker;
import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.SDMService;
import app.quabefen.settings.Corpse;
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;

/** The corpse finder finds the data folder an uninstalled app left on the storage and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class QuabeFenWorkerTest {

    @Test
    public void findsTheLeftoverOfAnUninstalledAppAndDeletesIt() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // No installed package has this name, so its folder is a leftover.
        File leftover = new File(data, "com.example.gone/files/cache.bin");
        leftover.getParentFile().mkdirs();
        Files.write(leftover.toPath(), new byte[100]);
        // The app's own folder must neither be reported nor deleted.
        File own = new File(data, app.getPackageName() + "/files/keep.bin");
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), new byte[10]);

        SDMService service = WorkerTestRun.startService(app);
        QuabeFenWorker worker = (QuabeFenWorker) service.taskRegistry.obtainWorker(QuabeFenWorker.class);

        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask(new ScanTask.ScanTaskBuilder()));
        assertEquals(TaskResult.ResultStatus.SUCCESS, scan.status);
        assertEquals(1, scan.corpses.size());
        Corpse corpse = scan.corpses.get(0);
        // The corpse is the package's folder, not the file found inside it.
        assertEquals(new File(data, "com.example.gone").getPath(), corpse.lookup.getPath());

        DeleteTask.DeleteTaskBuilder delete = new DeleteTask.DeleteTaskBuilder();
        // Deletes every corpse the scan found, without a selection.
        delete.deleteAll = true;
        DeleteTask.Result deleted = (DeleteTask.Result) WorkerTestRun.run(service, worker, new DeleteTask(delete));
        assertEquals(TaskResult.ResultStatus.SUCCESS, deleted.status);
        assertFalse(new File(data, "com.example.gone").exists());
        assertTrue(own.exists());
        // Deleted corpses are also dropped from the worker's data.
        assertTrue(worker.copyData().isEmpty());
    }

}
