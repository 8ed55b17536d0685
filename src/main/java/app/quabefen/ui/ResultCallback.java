/*
 * Runs as a deferred view action that hands a header object and its list, taken from a Pair, to a
 * view.
 */
package app.quabefen.ui;

import android.util.Pair;

import ui.mvp.BasePresenter;

import app.quabefen.settings.Corpse;

import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import cylavio.FilterDetailsPresenter;

import java.util.List;

import app.mvp.Presenter;

public final class ResultCallback implements BasePresenter.ViewAction {
    public final int kind;
    public final Pair pair;

    public ResultCallback(Pair pair, int kind) {
        this.kind = kind;
        this.pair = pair;
    }

    @Override
    public final void apply2(Presenter.PresenterCallback callback) {
        int kind = this.kind;
        Pair pair = this.pair;

        // Kind 0 targets the corpse view and casts first to Corpse. Any other kind targets the
        // filter details view and casts first to Filter, so the callback given must match the kind
        // or the cast fails.
        switch (kind) {
            case 0:
                CorpsePresenter.CorpseView view = (CorpsePresenter.CorpseView) callback;
                view.showCorpse((Corpse) pair.first, (List) pair.second);
                break;
            default:
                FilterDetailsPresenter.FilterDetailsView view2 = (FilterDetailsPresenter.FilterDetailsView) callback;
                view2.showFilterDetails((Filter) pair.first, (List) pair.second);
        }
    }
}
