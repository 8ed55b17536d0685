package duplicates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashSet;

import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.duplicates.core.tasks.ScanTask;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.main.core.SDMService;

/**
 * The duplicate finder finds two copies of one file on the storage and auto-selects one of them;
 * deleting is a Pro feature, so without it both stay; an excluded file is left out of the next scan.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicatesWorkerTest {

    @Test
    public void findsTheClonesAndSelectsOneButDeletesOnlyWithPro() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        // Each byte is (i * 31) cut to 8 bits, so the content is not all one value. For example, i
        // = 9 gives 279, stored as 23.
        byte[] content = new byte[70000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        File original = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.jpg");
        File copy = new File(Environment.getExternalStorageDirectory(), "Download/photo (1).jpg");
        // Both files get the same bytes in different folders, so the scan must put them together
        // in one clone set of two.
        for (File file : new File[]{original, copy}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content);
        }

        SDMService service = WorkerTestRun.startService(app);
        DuplicatesWorker worker = (DuplicatesWorker) service.taskRegistry.obtainWorker(DuplicatesWorker.class);

        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        assertEquals(String.valueOf(scan.exception), TaskResult.ResultStatus.SUCCESS, scan.status);
        assertEquals(1, scan.items.size());
        CloneSet set = scan.items.get(0);
        HashSet<String> paths = new HashSet<>();
        for (HashedFile file : set.clones) paths.add(file.getPath());
        assertEquals(new HashSet<>(java.util.Arrays.asList(original.getPath(), copy.getPath())), paths);
        // The expected total is one file's length, 70000, not the 140000 of both copies.
        assertEquals(content.length, scan.totalSize);

        // The selector maps each clone set to the copies it picked. Of two copies, exactly one is
        // picked.
        Collection<HashedFile> selected = worker.autoSelector.select(worker.copyData()).get(set);
        assertEquals(1, selected.size());

        // Without Pro the delete task only reports requiresPro. Both files stay and the worker
        // keeps its scan data.
        DeleteTask.Result deleted = (DeleteTask.Result) WorkerTestRun.run(service, worker, new DeleteTask());
        assertTrue(deleted.requiresPro);
        assertTrue(original.exists());
        assertTrue(copy.exists());
        assertNotEquals(0, worker.copyData().size());

        // the copy excluded (as the list's action mode does), a rescan finds no clones
        worker.exclusionManager.add(new SimpleExclusion(copy.getPath(), Exclusion.Tag.DUPLICATES));
        // With one of the two copies excluded, the other has nothing to pair with, so no set
        // forms.
        ScanTask.Result rescan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        assertEquals(0, rescan.items.size());
    }
}
