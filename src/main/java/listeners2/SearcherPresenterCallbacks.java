/*
 * Groups several searcher presenter callbacks in one class. As a completable source it records
 * whether the searcher upgrade is owned and whether root is available, then completes. As an
 * action it queues a settings view update that reads those flags. As a consumer it forwards a
 * result list to the view. The type chooses which view update apply2 performs.
 */
package listeners2;

import listeners.ItemsAction;
import eu.lorvebex.sdn.searcher.ui.SearcherPresenter;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import upgrade.Upgrade;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class SearcherPresenterCallbacks implements BasePresenter.ViewAction, Consumer, CompletableOnSubscribe, Action {
    public final SearcherPresenter presenter;
    public final int type;

    public SearcherPresenterCallbacks(SearcherPresenter presenter, int type) {
        super();
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        this.presenter.runOnView(new ItemsAction(6, (List)o));
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        SearcherPresenter presenter = this.presenter;
        Upgrade upgrade = Upgrade.SEARCHER;
        // Both flags are stored before onComplete, so any step that follows completion, such as
        // run's settings update, reads fresh values.
        presenter.ready = presenter.upgradeControl.hasUpgrade(upgrade);
        presenter.pending = presenter.rootManager.getRootContext().hasRoot();
        emitter.onComplete();
    }

    @Override
    public void apply2(Presenter.PresenterCallback view) {
        switch (this.type) {
            case 0: {
                ((SearcherPresenter.SearcherView)view).showLastSearch(this.presenter.lastFind, this.presenter.lastGrep);
                return;
            }
            default: {
                ((SearcherPresenter.SearcherView)view).showSettings(this.presenter.searcherSettings, this.presenter.ready, this.presenter.pending);
            }
        }
    }

    @Override
    public void run() {
        // Type 4 falls to the default branch of apply2, so the attached view is shown the settings
        // with the ready and pending flags.
        this.presenter.whenViewAttached(new SearcherPresenterCallbacks(this.presenter, 4));
    }
}
