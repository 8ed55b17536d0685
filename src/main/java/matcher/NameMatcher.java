package matcher;

import core.task.StorageFile;

import java.util.List;

/** Files with one of the given names. */
public final class NameMatcher implements Matcher {
    public final List<String> names;

    public NameMatcher(List<String> names) {
        this.names = names;
    }

    @Override
    public boolean matches(StorageFile file) {
        // Exact, case-sensitive match on the name only; the folder is not looked at.
        return names.contains(file.getName());
    }
}
