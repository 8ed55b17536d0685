/*
 * Delivers a list of items to one of several MVP views, chosen by an integer kind fixed at
 * construction. A presenter can apply it either as a BasePresenter.ViewAction through apply2 or as
 * a Kotlin function through invoke. Both paths cast the given view to the type that kind expects
 * and call its matching show method with the stored list.
 */
package listeners;

import app.mvp.Presenter;

import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerPresenter;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenPresenter;
import eu.lorvebex.sdn.databases.ui.DatabasesPresenter;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerPresenter;
import eu.lorvebex.sdn.searcher.ui.SearcherPresenter;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

public final class ItemsAction implements BasePresenter.ViewAction, Function1<Presenter.PresenterCallback, Unit> {
    /**
     * Selects the target view: 0 activities, 1 receivers, 2 QuabeFen items, 3 databases, 4
     * exclusions, 5 deleted exclusions, 6 search results, 7 filters. Any other value selects the
     * pager data view.
     */
    public final int kind;
    /**
     * Handed to the view as is; this class neither copies nor checks the list.
     */
    public final List items;

    public ItemsAction(int kind, List list) {
        this.kind = kind;
        this.items = list;
    }

    /**
     * The same push, for presenters that hand their view to a function.
     */
    @Override
    public final Unit invoke(Presenter.PresenterCallback presenterCallback) {
        apply2(presenterCallback);
        return Unit.INSTANCE;
    }

    @Override // ui.mvp.BasePresenter.ViewAction
    public final void apply2(Presenter.PresenterCallback presenterCallback) {
        int kind = this.kind;
        List items = this.items;
        switch (kind) {
            case 0:
                ((ActivityManagerPresenter.ActivityManagerView) presenterCallback).showActivities(items);
                return;
            case 1:
                ReceiverManagerPresenter.ReceiverManagerView receiverManagerView = (ReceiverManagerPresenter.ReceiverManagerView) presenterCallback;
                String receiverTag = ReceiverManagerPresenter.TAG;
                receiverManagerView.showReceivers(items);
                return;
            case 2:
                QuabeFenPresenter.QuabeFenView quabeFenView = (QuabeFenPresenter.QuabeFenView) presenterCallback;
                int defaultState = QuabeFenPresenter.DEFAULT_STATE;
                quabeFenView.showItems(items);
                return;
            case 3:
                DatabasesPresenter.DatabasesView databasesView = (DatabasesPresenter.DatabasesView) presenterCallback;
                int defaultSortMode = DatabasesPresenter.DEFAULT_SORT_MODE;
                databasesView.showDatabases(items);
                return;
            case 4:
                ((ExclusionManagerPresenter.ExclusionManagerView) presenterCallback).showExclusions(items);
                return;
            case 5:
                ((ExclusionManagerPresenter.ExclusionManagerView) presenterCallback).showDeleted(items);
                return;
            case 6:
                SearcherPresenter.SearcherView searcherView = (SearcherPresenter.SearcherView) presenterCallback;
                String searcherTag = SearcherPresenter.TAG;
                searcherView.showResults(items);
                return;
            case 7:
                GarbeNexPresenter.GarbeNexView garbeNexView = (GarbeNexPresenter.GarbeNexView) presenterCallback;
                int defaultMode = GarbeNexPresenter.defaultMode;
                garbeNexView.showFilters(items);
                return;
            default:
                ((PagerDataPresenter.PagerDataView) presenterCallback).showData(items);
                return;
        }
    }
}
