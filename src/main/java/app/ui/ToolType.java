/*
 * Enumerates the app's tools, each with a lowercase key that toString returns, so string
 * conversion gives e.g. "garbenex" while name() still returns "GARBENEX".
 */
package app.ui;

public enum ToolType {
    ONECLICK("oneclick"),
    OVERVIEW("overview"),
    EXPLORER("explorer"),
    SEARCHER("searcher"),
    APPCONTROL("appcontrol"),
    QUABEFEN("quabefen"),
    GARBENEX("garbenex"),
    GARRIREN("garriren"),
    DUPLICATES("duplicates"),
    BIGGEST("biggest"),
    DATABASES("databases"),
    SCHEDULER("scheduler"),
    EXCLUSIONS("exclusions"),
    STATISTICS("statistics");

    public final String name;

    ToolType(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

}
