package matcher;

import core.task.StorageFile;

import java.util.List;

/** Files that any of the given matchers accepts. */
public final class CompositeMatcher implements Matcher {
    public final List<Matcher> matchers;

    public CompositeMatcher(List<Matcher> matchers) {
        this.matchers = matchers;
    }

    @Override
    public boolean matches(StorageFile file) {
        // The first matcher that accepts ends the loop. An empty list matches nothing.
        for (Matcher matcher : matchers) {
            if (matcher.matches(file)) return true;
        }
        return false;
    }
}
