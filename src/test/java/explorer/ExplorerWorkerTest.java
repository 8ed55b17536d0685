package explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.ClipboardHelper;
import app.core.FeatureFlags;
import app.core.MultiUser;
import app.core.ScrollerViewProvider;
import app.di.SDMEnvironment;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;
import app.os.OsStorageManager;
import app.shell4.ShellSource;
import app.worker.TaskResult;
import checksum.ChecksumData;
import core.task.PathUtils;
import core.task.SmartIO;
import core.task.StorageFile;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.checksum.ChecksumTask;
import eu.lorvebex.sdn.explorer.core.modules.delete.DeleteTask;
import eu.lorvebex.sdn.explorer.core.modules.dumbpaths.DumpPathsTask;
import eu.lorvebex.sdn.explorer.core.modules.extract.ExtractTask;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.PasteTask;
import eu.lorvebex.sdn.explorer.core.modules.rename.RenameTask;
import eu.lorvebex.sdn.explorer.core.modules.size.SizeTask;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import explorer.installer.SessionInstaller;

/**
 * The explorer's file jobs on a temp folder, each through the worker's task dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerWorkerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    private ExplorerWorker worker;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own folder, which the rule deletes afterwards.
        root = temp.newFolder("root");
        SharedPreferences global = app.getSharedPreferences("global", Context.MODE_PRIVATE);
        ExplorerSettings settings = new ExplorerSettings(app, global);
        // Research is switched off, so listings do not reach the owner, garbenex or garriren
        // lookups.
        settings.sharedPreferences.edit().putBoolean("explorer.research.owners", false)
                .putBoolean("explorer.research.garbenex", false).putBoolean("explorer.research.garriren", false).commit();
        FileForensics forensics = new FileForensics(app, () -> null, null, null, null, null);
        // The only module matches every location. It places each file on SDCARD with no storage
        // attached and adds no owner candidates.
        forensics.modules.add(new FileForensics.Module() {
            public boolean matchesLocation(Location location) { return true; }
            public LocationInfo locate(StorageFile file) { return new LocationInfo(file, Location.SDCARD, "", false, (Storage) null); }
            public void addCandidates(OwnerInfo ownerInfo) {}
        });
        SmartIO io = new SmartIO(null, null);
        StorageManager storageManager = new StorageManager(app, new MultiUser(app), () -> null, new SDMEnvironment(app), forensics,
                new ShellSource.Builder(null, null), new OsStorageManager(app), new FeatureFlags(null));
        // Only the parts these tasks use are supplied; every other slot is null.
        SDMContext context = new SDMContext(() -> app, () -> global, () -> new SDMEnvironment(app), null, null,
                () -> storageManager, null, null, () -> io, null, null, () -> forensics, null);
        worker = new ExplorerWorker(context, null, settings, new ClipboardHelper(app), null,
                new ScrollerViewProvider(app.getContentResolver()), null, new SessionInstaller(app));
    }

    /**
     * Creates missing parent folders and writes the text as UTF-8, replacing any existing file.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private ExplorerTask.ExplorerResult<?, ?> run(ExplorerTask task) {
        // The task runs on the calling thread, and its result is returned directly.
        return worker.execute(task);
    }

    /** The worker leaves a finished task NEW; the hub marks it SUCCESS. */
    private static void assertDone(TaskResult.ResultStatus status) {
        assertEquals(TaskResult.ResultStatus.NEW, status);
    }

    /** Lists the root and returns the shown items of the given names. */
    private ArrayList<ExplorerObject> items(String... names) {
        // The root is relisted on every call, so the items reflect the current disk state.
        run(new CDTask(PathUtils.fromFile(root)));
        ArrayList<ExplorerObject> picked = new ArrayList<>();
        for (String name : names) {
            for (ExplorerObject item : worker.dataList) {
                if (item.getName().equals(name)) picked.add(item);
            }
        }
        // Fails if a name is missing or is shown more than once.
        assertEquals(names.length, picked.size());
        return picked;
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (ExplorerObject item : worker.dataList) names.add(item.getName());
        // Sorting keeps the comparisons independent of listing order.
        names.sort(null);
        return names;
    }

    @Test
    public void listingShowsTheFolderAndAMissingFolderIsAnError() throws IOException {
        write("a.txt", "a");
        write("sub/b.txt", "b");
        CDTask.Result result = (CDTask.Result) run(new CDTask(PathUtils.fromFile(root)));
        assertDone(result.status);
        assertEquals(Arrays.asList("a.txt", "sub"), shown());
        // A successful listing also sets the current path.
        assertEquals(root.getPath(), worker.getCurrentPath().getPath());

        assertEquals(TaskResult.ResultStatus.ERROR, run(new CDTask(PathUtils.of(root, "none"))).status);
        // A failed listing keeps the previous items shown.
        assertEquals(Arrays.asList("a.txt", "sub"), shown());
    }

    @Test
    public void newFileAndFolderAreCreatedAndShown() {
        // Listing the root first gives the tasks below a shown folder to refresh.
        items();
        // The second argument picks the kind: 2 makes a folder, 1 makes a file, as the checks
        // below confirm.
        assertDone(run(new MkTask(PathUtils.of(root, "dir"), 2)).status);
        assertDone(run(new MkTask(PathUtils.of(root, "new.txt"), 1)).status);
        assertTrue(new File(root, "dir").isDirectory());
        assertTrue(new File(root, "new.txt").isFile());
        assertEquals(Arrays.asList("dir", "new.txt"), shown());
    }

    @Test
    public void renameReplacesTheNameAndRefreshesTheListing() throws IOException {
        write("old.txt", "x");
        items();
        assertDone(run(new RenameTask(PathUtils.of(root, "old.txt"), "new.txt")).status);
        assertFalse(new File(root, "old.txt").exists());
        // The listing is refreshed after the rename, without another CD.
        assertEquals(Arrays.asList("new.txt"), shown());
    }

    @Test
    public void copyKeepsTheSourceAndCutMovesIt() throws IOException {
        write("a.txt", "hello");
        File target = new File(root, "target");
        target.mkdir();
        run(new ClipboardTask(items("a.txt"), ClipboardTask.Action.COPY));
        // The paste tool keeps the clipboard task set by the run above, and the paste uses it.
        ClipboardTask copy = worker.pasteTool.clipboardTask;
        assertDone(run(new PasteTask(copy, PathUtils.fromFile(target))).status);
        assertTrue(new File(root, "a.txt").exists());
        assertTrue(new File(target, "a.txt").exists());

        write("b.txt", "b");
        // The cut task is built here and pasted directly.
        ClipboardTask cut = new ClipboardTask(items("b.txt"), ClipboardTask.Action.CUT);
        run(cut);
        run(new PasteTask(cut, PathUtils.fromFile(target)));
        assertFalse(new File(root, "b.txt").exists());
        assertTrue(new File(target, "b.txt").exists());
    }

    @Test
    public void deleteRemovesFilesAndFoldersWithContentFromDiskAndListing() throws IOException {
        write("a.txt", "a");
        write("sub/b.txt", "b");
        write("keep.txt", "k");
        DeleteTask.Result result = (DeleteTask.Result) run(new DeleteTask(items("a.txt", "sub")));
        // Two selected items succeed; the folder counts as one despite its content.
        assertEquals(2, result.successfulItems.size());
        assertFalse(new File(root, "sub").exists());
        assertEquals(Arrays.asList("keep.txt"), shown());
    }

    @Test
    public void checksumsAndSizeOfTheSelection() throws IOException {
        write("h.txt", "hello");
        write("sub/x.bin", "1234567");
        ChecksumTask.Result sums = (ChecksumTask.Result) run(new ChecksumTask(items("h.txt")));
        ChecksumData data = (ChecksumData) sums.successfulItems.iterator().next();
        // These are the MD5, SHA-1 and SHA-256 of the five bytes "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", data.md5.hexString().toLowerCase());
        assertEquals("aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", data.sha1.hexString().toLowerCase());
        assertEquals("2cf24dba5fb0a30e26e83b2ac5b9e29e1b161e5c1fa7425e73043362938b9824", data.sha256.hexString().toLowerCase());

        SizeTask.Result size = (SizeTask.Result) run(new SizeTask(items("h.txt", "sub")));
        // The contents alone give 5 + 7 = 12 bytes; folders may add more, hence at least.
        assertTrue(size.totalSize >= 12);
    }

    @Test
    public void pathDumpListsTheFolderAndEverythingBelowIt() throws IOException {
        write("sx/sub/alpha2.txt", "a");
        // The dump file is written under external storage's Download folder, which must exist.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        DumpPathsTask.Result result = (DumpPathsTask.Result) run(new DumpPathsTask(items("sx")));
        List<String> lines = Files.readAllLines(result.file.getJavaFile().toPath());
        // The dump holds the folder itself and files at any depth below it. On failure the message
        // lists the lines.
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList(new File(root, "sx").getPath(), new File(root, "sx/sub/alpha2.txt").getPath())));
    }

    @Test
    public void extractWritesIntoAFreshFolderAndRefusesEntriesOutsideIt() throws IOException {
        File zip = new File(root, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/in.txt"));
            out.write("in".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        items();
        ArrayList<StorageFile> zips = new ArrayList<>(Arrays.asList(PathUtils.fromFile(zip)));
        assertDone(run(new ExtractTask(zips)).status);
        assertTrue(new File(root, "a.zip-(1)/dir/in.txt").isFile()); // "a.zip" is the archive itself

        File evil = new File(root, "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // An entry name using ".." to point outside the extraction folder.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        ExtractTask.Result bad = (ExtractTask.Result) run(new ExtractTask(new ArrayList<>(Arrays.asList(PathUtils.fromFile(evil)))));
        // The escaping entry counts as one failed item, and nothing is written beside the archive.
        assertEquals(1, bad.failedItems.size());
        assertFalse(new File(root, "escaped.txt").exists());
    }
}
