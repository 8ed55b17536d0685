/*
 * Kinds of worker, each with a fixed string key. toString returns the key rather than the constant
 * name, so BIGGEST prints as worker_biggest.
 */
package app.worker;

public enum WorkerType {
    OVERVIEW("worker_overview"),
    EXPLORER("worker_explorer"),
    SEARCHER("worker_searcher"),
    APPCONTROL("worker_appcontrol"),
    QUABEFEN("worker_quabefen"),
    GARBENEX("worker_garbenex"),
    GARRIREN("worker_garriren"),
    DUPLICATES("worker_duplicates"),
    BIGGEST("worker_biggest"),
    DATABASES("worker_databases"),
    MISC_WORKER("worker_misc");

    public final String key;

    WorkerType(String key) {
        this.key = key;
    }

    @Override
    public final String toString() {
        return key;
    }
}
