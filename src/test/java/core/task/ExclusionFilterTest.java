package core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The path rules the tools share when they group, skip and show paths.
 */
public class ExclusionFilterTest {

    @Test
    public void pathsBelongToAFolderOnlyBelowItsSeparator() {
        PathUtils folder = PathUtils.fromPath("/sdcard/a");
        assertTrue(ExclusionFilter.covers(folder, PathUtils.fromPath("/sdcard/a")));
        assertTrue(ExclusionFilter.covers(folder, PathUtils.fromPath("/sdcard/a/b")));
        // A plain string prefix is not enough: "/sdcard/ab" shares "/sdcard/a" but not its
        // separator.
        assertFalse(ExclusionFilter.covers(folder, PathUtils.fromPath("/sdcard/ab")));
        // The folder itself and the sibling with a shared prefix are not its children.
        assertEquals(Collections.singletonList(PathUtils.fromPath("/sdcard/a/x")),
                ExclusionFilter.findChildren(folder, Arrays.asList(PathUtils.fromPath("/sdcard/a"), PathUtils.fromPath("/sdcard/a/x"), PathUtils.fromPath("/sdcard/ab"))));
    }

    @Test
    public void groupsPathsUnderTheRootsThatHoldThem() {
        // The input is out of order on purpose: a child comes before its root.
        List<PathUtils> paths = Arrays.asList(PathUtils.fromPath("/d/cache/x"), PathUtils.fromPath("/d/cache"), PathUtils.fromPath("/d/files"), PathUtils.fromPath("/d/cache/x/y"));
        Map<StorageFile, List<StorageFile>> roots = ExclusionFilter.groupByRoots(paths);
        // Only paths no other path covers become keys, here /d/cache and /d/files.
        assertEquals(Arrays.asList(PathUtils.fromPath("/d/cache"), PathUtils.fromPath("/d/files")), Arrays.asList(roots.keySet().toArray()));
        assertEquals(Arrays.asList(PathUtils.fromPath("/d/cache/x"), PathUtils.fromPath("/d/cache/x/y")), roots.get(PathUtils.fromPath("/d/cache")));
        // A root with nothing below it still gets a key, mapped to an empty list.
        assertTrue(roots.get(PathUtils.fromPath("/d/files")).isEmpty());
    }

    @Test
    public void relativePathPieces() {
        // Leading and trailing separators are dropped.
        assertEquals("com.app/cache", ExclusionFilter.normalize("/com.app/cache/"));
        assertEquals("com.app", ExclusionFilter.getRoot("/com.app/cache/x"));
        assertEquals("com.app/cache", ExclusionFilter.getParent("com.app/cache/x"));
        // A single segment has no parent, which gives null rather than an empty string.
        assertNull(ExclusionFilter.getParent("com.app"));
    }

    @Test
    public void permissionTextShowsSpecialBits() {
        assertEquals("rwxr-xr-x", ExclusionFilter.toPermissionString(0755));
        // File-type bits above the permission bits are ignored.
        assertEquals("rw-r--r--", ExclusionFilter.toPermissionString(0100644));
        // 05754 has the setuid and sticky bits: the owner can execute, so "s", and others cannot,
        // so "T".
        assertEquals("rwsr-xr-T", ExclusionFilter.toPermissionString(05754));
    }
}
