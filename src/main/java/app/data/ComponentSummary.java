package app.data;

import java.util.LinkedHashMap;

import app.model.NamedItem;

/**
 * The overview's card of the binaries the tools run: the applet box and sqlite3.
 */
public final class ComponentSummary extends NamedItem {
    public final String primary;
    /**
     * Detail rows, title to text, in the order they are shown.
     */
    public final LinkedHashMap<String, String> rows = new LinkedHashMap<>();

    public ComponentSummary(String name, String primary) {
        super(name);
        this.primary = primary;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ComponentSummary && name.equals(((ComponentSummary) obj).name) && primary.equals(((ComponentSummary) obj).primary) && rows.equals(((ComponentSummary) obj).rows);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + rows.hashCode();
    }
}
