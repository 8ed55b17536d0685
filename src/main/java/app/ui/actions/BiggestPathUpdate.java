/*
 * View action that hands a listing and its path to a BiggestView in one showItems call, storing
 * both list references as given.
 */
package app.ui.actions;

import app.mvp.Presenter;

import biggest.FileItem;

import eu.lorvebex.sdn.biggest.ui.BiggestPresenter;

import java.util.ArrayList;
import java.util.List;

import ui.mvp.BasePresenter;

public final class BiggestPathUpdate implements BasePresenter.ViewAction {
    public final List<FileItem> entries;
    /**
     * As built by BiggestDataConsumer, the path starts at the top ancestor and ends at the current
     * item.
     */
    public final List<FileItem> path;

    public BiggestPathUpdate(final List<FileItem> entries, final ArrayList<FileItem> path) {
        this.entries = entries;
        this.path = path;
    }

    @Override
    public final void apply2(final Presenter.PresenterCallback presenterCallback) {
        ((BiggestPresenter.BiggestView)presenterCallback).showItems(this.entries, this.path);
    }
}
