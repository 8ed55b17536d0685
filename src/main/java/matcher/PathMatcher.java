package matcher;

import core.task.StorageFile;

import java.util.List;

/** Files at one of the given paths. */
public final class PathMatcher implements Matcher {
    public final List<String> paths;

    public PathMatcher(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public boolean matches(StorageFile file) {
        // This is an exact string match, so "/a/b/" and "/a/b" are different paths.
        return paths.contains(file.getPath());
    }
}
