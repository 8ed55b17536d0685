/*
 * Connects the corpse stream to the view. As an Rx consumer it either stores an emitted corpse in
 * the presenter or forwards a corpse-and-files pair to the view. As a view action it opens the
 * report for the stored corpse.
 */
package app.quabefen.ui;

import android.util.Pair;

import ui.mvp.BasePresenter;

import app.quabefen.settings.Corpse;

import io.reactivex.rxjava3.functions.Consumer;

import app.mvp.Presenter;

public final class CorpseCallback implements BasePresenter.ViewAction, Consumer
{
    public final int kind;
    public final CorpsePresenter presenter;

    public CorpseCallback(CorpsePresenter CorpsePresenter, int kind) {
        this.kind = kind;
        this.presenter = CorpsePresenter;
    }

    @Override
    public final void accept(Object o)
    {
        int kind = this.kind;
        CorpsePresenter presenter = this.presenter;

        // Kind 1 is the doOnNext step that caches the corpse. Any other kind is the final
        // subscriber: it receives a pair and posts a ResultCallback of kind 0, so showCorpse runs
        // on the attached view.
        switch (kind) {
            case 1:
                presenter.result = (Corpse) o;
                break;
            default:
                Pair pair = (Pair) o;
                presenter.runOnView(new ResultCallback(pair, 0));
        }
    }

    @Override
    public final void apply2(Presenter.PresenterCallback callback) {
        CorpsePresenter.CorpseView view = (CorpsePresenter.CorpseView) callback;

        // Reads presenter.result when called, so it relies on a corpse having already been stored
        // by kind 1.
        view.openReport(this.presenter.result.file);
    }
}
