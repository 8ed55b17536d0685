/*
 * Holds the databases fragment so that item dialog actions can reach its presenter and context.
 */
package eu.lorvebex.sdn.databases.ui;

public final class DatabasesItemCallbacks implements DatabasesAdapter.ActionListener {

    public final DatabasesFragment fragment;

    public DatabasesItemCallbacks(DatabasesFragment fragment) {
        this.fragment = fragment;
    }

}
