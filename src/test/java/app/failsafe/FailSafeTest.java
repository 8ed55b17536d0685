package app.failsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ProgressCallback;
import core.task.PathUtils;
import duplicates.HashedFile;

public class FailSafeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Ignores every progress call; the checks are only about the map.
     */
    static final ProgressCallback NO_PROGRESS = new ProgressCallback() {
        public void onStart() {}
        public void onProgress(int current, int max) {}
        public void onDetail(String detail) {}
        public void onCount(int current, int max) {}
        public void onStatus(int statusRes) {}
        public void onMessage(String detail) {}
    };

    HashedFile hashed(File file, String md5) {
        return new HashedFile(PathUtils.fromFile(file), md5);
    }

    /**
     * One group under the given hash, holding the given files.
     */
    static HashMap<String, Set<HashedFile>> groups(String md5, HashedFile... files) {
        HashMap<String, Set<HashedFile>> map = new HashMap<>();
        map.put(md5, new HashSet<>(Arrays.asList(files)));
        return map;
    }

    @Test
    public void inodeFailSafeKeepsOneLinkPerFileAndDropsGroupsLeftAlone() throws Exception {
        File a = tmp.newFile("a");
        File copy = tmp.newFile("copy");
        File link = new File(tmp.getRoot(), "link");
        // A hard link: a second name for the same inode as a.
        Files.createLink(link.toPath(), a.toPath());

        // Three paths, two of them the same file: a real duplicate remains.
        HashMap<String, Set<HashedFile>> map = groups("x", hashed(a, "x"), hashed(link, "x"), hashed(copy, "x"));
        // a and link are one file, copy is another, so two entries remain.
        new InodeFailSafe(NO_PROGRESS).check(map);
        assertEquals(2, map.get("x").size());

        // Only two links of one file: nothing is duplicated, the group goes.
        map = groups("y", hashed(a, "y"), hashed(link, "y"));
        // A group left with fewer than two distinct files is removed from the map, not kept empty.
        new InodeFailSafe(NO_PROGRESS).check(map);
        assertFalse(map.containsKey("y"));
    }

    @Test
    public void pathFailSafeCountsEachPathOnce() throws Exception {
        File a = tmp.newFile("a");
        File b = tmp.newFile("b");

        // The same path twice counts once, so a and b remain.
        HashMap<String, Set<HashedFile>> map = groups("x", hashed(a, "x"), hashed(a, "x"), hashed(b, "x"));
        new PathFailSafe(NO_PROGRESS).check(map);
        assertEquals(2, map.get("x").size());

        map = groups("y", hashed(a, "y"), hashed(a, "y"));
        new PathFailSafe(NO_PROGRESS).check(map);
        assertFalse(map.containsKey("y"));
    }
}
