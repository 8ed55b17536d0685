package duplicates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.core.ProgressCallback;
import app.failsafe.FailSafe;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;
import core.task.PathUtils;
import core.task.SmartIO;
import core.task.StorageFile;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

/**
 * The scan: files of the same content in a folder are found by their checksum.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneFinderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A callback that ignores all progress.
     */
    private static final ProgressCallback PROGRESS = new ProgressCallback() {
        public void onStart() {}
        public void onProgress(int current, int max) {}
        public void onDetail(String detail) {}
        public void onCount(int current, int max) {}
        public void onStatus(int statusRes) {}
        public void onMessage(String detail) {}
    };

    private static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        // Bytes repeat with period 256 for a given seed, so the same size and seed give equal
        // files and a different seed gives different content.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * seed);
        return data;
    }

    private CloneFinder finder(long minBytes) {
        Context context = RuntimeEnvironment.getApplication();
        FileForensics forensics = new FileForensics(context, () -> null, null, null, null, null);
        // Puts every file on SDCARD, so each found clone carries location info.
        forensics.modules.add(new FileForensics.Module() {
            public boolean matchesLocation(Location location) { return true; }
            public LocationInfo locate(StorageFile file) { return new LocationInfo(file, Location.SDCARD, "", false, (Storage) null); }
            public void addCandidates(OwnerInfo ownerInfo) {}
        });
        // No exclusions; only files of at least minBytes are compared.
        return new CloneFinder(context, new SmartIO(null, null), forensics, PROGRESS, new FailSafe.Empty(), Collections.emptyList(), new CloneFinder.Threshold(minBytes));
    }

    @Test
    public void findsTheFilesOfOneContentAboveTheMinimumSize() throws IOException {
        File root = temp.newFolder("root");
        File a = write(new File(root, "a.bin"), bytes(4096, 7));
        File b = write(new File(root, "sub/b.bin"), bytes(4096, 7));
        // Same size as a and b, but another checksum, so it is not in the set.
        write(new File(root, "c.bin"), bytes(4096, 3));      // same size, other content
        write(new File(root, "d.bin"), bytes(5000, 7));      // other size
        // Equal contents, but 10 bytes is under the 1024 minimum, so the pair is not reported.
        write(new File(root, "small1"), bytes(10, 1));       // a pair under the minimum
        write(new File(root, "small2"), bytes(10, 1));

        ArrayList<CloneSet> sets = finder(1024).findClones(new HashSet<>(Collections.<StorageFile>singletonList(PathUtils.fromFile(root))));

        assertEquals(1, sets.size());
        CloneSet set = sets.get(0);
        HashSet<String> paths = new HashSet<>();
        for (HashedFile file : set.clones) {
            paths.add(file.getPath());
            assertEquals(set.md5, file.md5);
            assertTrue(file.locationInfo != null);
        }
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())), paths);
        // Two copies of 4096 bytes: deleting one frees 4096.
        assertEquals(4096, set.wastedBytes());
    }

    @Test
    public void aHardLinkIsNoCopy() throws Exception {
        File root = temp.newFolder("links");
        File a = write(new File(root, "a.bin"), bytes(2048, 5));
        // A hard link shares its file's data, so deleting one frees nothing; the pair is not a
        // clone set.
        java.nio.file.Files.createLink(new File(root, "link.bin").toPath(), a.toPath());

        List<CloneSet> sets = finder(1024).findClones(new HashSet<>(Collections.<StorageFile>singletonList(PathUtils.fromFile(root))));

        assertTrue(sets.isEmpty());
    }
}
