package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask;
import eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.main.core.SDMService;

/**
 * The app cleaner finds the cache files an installed app keeps in its public data folder; deleting
 * them is a Pro feature, so without it the files stay.
 */
@RunWith(RobolectricTestRunner.class)
public class GarriRenWorkerTest {

    @Test
    public void findsAnAppsCacheFilesAndDeletesOnlyWithPro() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        // Registers the package as installed, so its data folder belongs to an app that is
        // present.
        WorkerTestRun.installApp(app, "com.example.cached");
        File appDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.cached");
        // The folder name is taken from the app's own cache dir, so the file sits in
        // Android/data/com.example.cached/<that name>/thumb.bin.
        File cached = new File(appDir, app.getCacheDir().getName() + "/thumb.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[60000]);
        // A file outside the cache folder, which the scan must not report.
        File kept = new File(appDir, "files/notes.txt");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[100]);

        SDMService service = WorkerTestRun.startService(app);
        GarriRenWorker worker = (GarriRenWorker) service.taskRegistry.obtainWorker(GarriRenWorker.class);

        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        // On failure, the message shows the scan's exception.
        assertEquals(String.valueOf(scan.exception), TaskResult.ResultStatus.SUCCESS, scan.status);
        assertEquals(1, scan.items.size());
        AppJunk junk = scan.items.get(0);
        assertEquals("com.example.cached", junk.getPackageName());
        // Only the cache file is found; notes.txt is left out.
        assertEquals(1, junk.content.size());
        StorageFile found = junk.content.get(0);
        assertEquals(cached.getPath(), found.getPath());

        // Default options, without Pro.
        DeleteTask.Result deleted = (DeleteTask.Result) WorkerTestRun.run(service, worker, new DeleteTask(new DeleteTask.DeleteOptions()));
        // Without Pro the delete only reports that Pro is required, and both files remain.
        assertTrue(deleted.getRequiresPro());
        assertTrue(cached.exists());
        assertTrue(kept.exists());
    }
}
