package matcher;

import core.task.StorageFile;

import java.util.List;

/** Exactly the listed files. */
public final class ListMatcher implements Matcher {
    public final List<StorageFile> files;

    public ListMatcher(List<StorageFile> files) {
        this.files = files;
    }

    @Override
    public boolean matches(StorageFile file) {
        for (StorageFile candidate : files) {
            // Files are compared by path string, not as objects, so another object for the same
            // path matches.
            if (candidate.getPath().equals(file.getPath())) return true;
        }
        return false;
    }
}
