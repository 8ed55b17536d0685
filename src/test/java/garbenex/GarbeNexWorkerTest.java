package garbenex;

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

import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.ScanTask;
import eu.lorvebex.sdn.main.core.SDMService;
import garbenex.filter.FilterManager;

/** The system cleaner's stock and user filters find junk on the storage, and deleting them removes only it. */
@RunWith(RobolectricTestRunner.class)
public class GarbeNexWorkerTest {

    @Test
    public void findsJunkOfStockAndUserFiltersAndDeletesIt() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // A macOS metadata file: the stock filter with the identifier garbenex.filter.mac_files
        // must find this file and nothing else in the folder.
        File junk = new File(music, ".DS_Store");
        Files.write(junk.toPath(), new byte[300]);
        // Matches no filter, so it must still exist after the delete.
        File song = new File(music, "song.mp3");
        Files.write(song.toPath(), new byte[500]);

        SDMService service = WorkerTestRun.startService(app);
        GarbeNexWorker worker = (GarbeNexWorker) service.taskRegistry.obtainWorker(GarbeNexWorker.class);
        // A user filter as the editor saves it, switched on by the user.
        SavedFilter.Builder logs = new SavedFilter.Builder();
        // Targets files below Music whose names end in .log. The base path is given with a
        // trailing separator.
        logs.setLabel("Logs").setTargetType(Filter.TargetType.FILE).addBasePath(music.getPath() + File.separator);
        logs.nameEndings.add(".log");
        SavedFilter userFilter = new SavedFilter(logs);
        FilterManager.writeFilter(userFilter, worker.filterManager.userFilterDir);
        // The user filter takes part in the scan only when its identifier is set true in the
        // manager's preferences. commit writes this before the scan starts, where apply would not.
        worker.filterManager.preferences.edit().putBoolean(userFilter.getIdentifier(), true).commit();
        File log = new File(music, "player.log");
        Files.write(log.toPath(), new byte[200]);

        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        // The exception goes in the message, so a failed scan shows its cause.
        assertEquals(String.valueOf(scan.exception), TaskResult.ResultStatus.SUCCESS, scan.status);
        Filter mac = null;
        Filter user = null;
        for (Filter filter : scan.filters) {
            if (filter.getIdentifier().equals("garbenex.filter.mac_files")) mac = filter;
            if (filter.getIdentifier().equals(userFilter.getIdentifier())) user = filter;
        }
        assertEquals(1, mac.getContent().size());
        assertEquals(junk.getPath(), mac.getContent().iterator().next().getPath());
        assertEquals(log.getPath(), user.getContent().iterator().next().getPath());
        // Two hits: the 300-byte junk file and the 200-byte log. The 500-byte song is not among
        // them.
        assertEquals(2, scan.count);

        DeleteTask.Result deleted = (DeleteTask.Result) WorkerTestRun.run(service, worker, new DeleteTask());
        assertEquals(String.valueOf(deleted.exception), TaskResult.ResultStatus.SUCCESS, deleted.status);
        assertFalse(junk.exists());
        assertFalse(log.exists());
        assertTrue(song.exists());
        // After the delete, the worker holds no further results.
        assertTrue(worker.copyData().isEmpty());
    }
}
