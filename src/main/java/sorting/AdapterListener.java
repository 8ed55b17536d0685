package sorting;

import java.util.List;

import app.databases.Database;

import eu.lorvebex.sdn.databases.ui.DatabasesPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the databases screen what its presenter has: run on a view, it shows the chosen order, or
 * the delivered list when it carries one; as a Consumer it delivers each sorted list to the view
 * (at once, or when one is attached).
 */
public final class AdapterListener implements Function1<Object, Unit>, Consumer<List<Database>> {
    public final DatabasesPresenter presenter;
    public final List<Database> items;

    public AdapterListener(DatabasesPresenter presenter) {
        this(presenter, null);
    }

    public AdapterListener(DatabasesPresenter presenter, List<Database> items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public Unit invoke(Object view) {
        DatabasesPresenter.DatabasesView databasesView = (DatabasesPresenter.DatabasesView) view;
        // Built with the presenter alone, it shows the chosen order; with items, the list.
        if (items == null) {
            databasesView.showStateFilter(presenter.stateFilter);
        } else {
            databasesView.showDatabases(items);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void accept(List<Database> items) {
        // Each delivered list travels in its own listener, so the view gets that exact list
        // whenever it runs.
        presenter.runOnViewWith(presenter.view, new AdapterListener(presenter, items));
    }
}
