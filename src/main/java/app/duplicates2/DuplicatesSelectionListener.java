/*
 * Handles the delete and select buttons on a single clone set row and forwards them to the
 * fragment's presenter. In action mode, a delete click adds the set to the selection instead of
 * deleting it. Outside action mode, the set is deleted only with the duplicates upgrade; otherwise
 * the upsell is shown.
 */
package app.duplicates2;

import util.LocaleUtils;

import app.mvp.Presenter;

import duplicates.CloneSet;

import kotlin.Unit;

import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.duplicates.ui.DuplicatesAdapter;

import java.util.Collection;
import java.util.Collections;

import checks.Preconditions;

import upgrade.Upgrade;

public final class DuplicatesSelectionListener implements DuplicatesAdapter.Callback {

    public final DuplicatesFragment presenter;

    public DuplicatesSelectionListener(DuplicatesFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDeleteClick(CloneSet set) {
        Preconditions.checkParameter("set", set);
        DuplicatesFragment fragment = this.presenter;
        boolean actionMode = fragment.isActionModeActive();
        DuplicatesPresenter duplicatesPresenter = fragment.getPresenter();
        // append true keeps the sets already selected and adds this one.
        if (actionMode) {
            duplicatesPresenter.setSelection(LocaleUtils.listOf(set), true);
        } else if (duplicatesPresenter.upgradeControl.hasUpgrade(Upgrade.DUPLICATES)) {
            // With no attached view, the click is dropped.
            Presenter.PresenterCallback view = duplicatesPresenter.view;
            if (view != null) {
                ((DuplicatesPresenter.DuplicatesView) view).executeDelete(new DeleteTask((Collection) Collections.singletonList(set)));
                Unit _unit = Unit.INSTANCE;
            }
        } else {
            Presenter.PresenterCallback view = duplicatesPresenter.view;
            if (view != null) {
                ((DuplicatesPresenter.DuplicatesView) view).showUpsell(Upgrade.DUPLICATES);
                Unit _unit2 = Unit.INSTANCE;
            }
        }
    }

    @Override
    public final void onSelectClick(CloneSet set) {
        Preconditions.checkParameter("set", set);
        // append false makes this set the whole selection and clears earlier picks.
        this.presenter.getPresenter().setSelection(LocaleUtils.listOf(set), false);
    }
}
