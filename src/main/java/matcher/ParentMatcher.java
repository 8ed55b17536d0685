package matcher;

import core.task.StorageFile;

import java.io.File;
import java.util.List;

/** Files whose ancestor, levels above the direct parent, is one of the given paths. */
public final class ParentMatcher implements Matcher {
    public final int levels;
    public final List<String> parents;

    public ParentMatcher(int levels, List<String> parents) {
        this.levels = levels;
        this.parents = parents;
    }

    @Override
    public boolean matches(StorageFile file) {
        File parent = file.getJavaFile().getParentFile();
        // With levels 0 the direct parent is checked. For /a/b/c/f with levels 1 it is /a/b.
        // Running out of ancestors means no match.
        for (int i = 0; i < levels && parent != null; i++) parent = parent.getParentFile();
        // This is an exact string match on File.getPath, so "/a/b/" never equals "/a/b".
        return parent != null && parents.contains(parent.getPath());
    }
}
