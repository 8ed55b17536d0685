package core;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists everything below a directory, files and directories, the directory itself left out. A
 * depth limit above 0 stops the walk that many levels down; 0 walks the whole tree.
 */
public final class DirectoryWalker {
    public final int maxDepth;

    public DirectoryWalker() {
        this(0);
    }

    public DirectoryWalker(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public ArrayList<File> walk(File root) {
        ArrayList<File> result = new ArrayList<>();
        // The root's children are depth 1, so maxDepth 1 lists only direct children and maxDepth 2
        // adds grandchildren.
        walk(root, 1, result);
        return result;
    }

    private void walk(File directory, int depth, ArrayList<File> result) {
        // listFiles gives null for a non-directory or an unreadable one; that branch then adds
        // nothing.
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            result.add(child);
            // Links to directories are not followed, so a loop of links cannot recurse forever.
            if (child.isDirectory() && !isSymlink(child) && (maxDepth <= 0 || depth < maxDepth)) {
                walk(child, depth + 1, result);
            }
        }
    }

    private static boolean isSymlink(File file) {
        try {
            // Any path whose canonical form differs from its absolute form counts as a link,
            // including one reached through a linked parent. An IOException counts as not a link.
            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
