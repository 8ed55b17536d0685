package app.bookmarks;

import core.task.StorageFile;

/**
 * A directory shortcut in the explorer's bookmark drawer. Built-in bookmarks (storage roots)
 * are underlined and can't be removed; user bookmarks carry the label the user typed.
 */
public class Bookmark {
    public final StorageFile file;
    /**
     * The label is not final, because a user bookmark's label is set after construction. Null
     * means no label.
     */
    public String label;
    public final boolean builtIn;
    public final boolean underlined;

    public Bookmark(StorageFile file, String label, boolean builtIn, boolean underlined) {
        this.file = file;
        this.label = label;
        this.builtIn = builtIn;
        this.underlined = underlined;
    }

    @Override
    public String toString() {
        return "Bookmark(file=" + file + ", label=" + label + ", builtIn=" + builtIn + ")";
    }
}
