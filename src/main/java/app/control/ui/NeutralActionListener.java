/*
 * Handles clicks on a neutral-action card by either running a freeze toggle for the presenter's
 * current app object or asking the details view to open the receiver manager. The freeze path goes
 * through the presenter's runTask with a one-element list, while the other path only touches the
 * view and needs no app object.
 */
package app.control.ui;

import android.view.View;

import apps.AppObject;
import app.details.cards.DetailsPresenter;
import app.mvp.Presenter;
import checks.Preconditions;
import kotlin.Unit;

import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezeToggleTask;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.NeutralActionCard;

import java.util.Collections;
import java.util.List;

/**
 * The int passed at construction selects the action; 0 toggles freeze and any other value opens
 * the receiver manager.
 */
public final class NeutralActionListener implements View.OnClickListener {
        public final int action;
        public final NeutralActionCard card;

        public NeutralActionListener(final NeutralActionCard card, final int i) {
            this.action = i;
            this.card = card;
        }

        @Override
        public void onClick(final View view) {
            final int action = this.action;
            final NeutralActionCard card = this.card;
            switch (action) {
                case 0 -> {
                    final int hits = NeutralActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller = card.controller;
                    final AppObject appObject = controller.currentAppObject;
                    // The app object is checked only in the freeze branch, so an unset one throws
                    // here but never blocks the receiver-manager branch.
                    if (appObject == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    final List<AppObject> singletonList = Collections.singletonList(appObject);
                    controller.runTask(new FreezeToggleTask(singletonList));
                }
                default -> {
                    final int hits = NeutralActionCard.ViewHolder.viewType;
                    final Presenter.PresenterCallback callback = card.controller.view;
                    // With no view attached the receiver manager is not opened and the click does
                    // nothing.
                    if (callback != null) {
                        ((DetailsPresenter.DetailsView)callback).showReceiverManager();
                        Unit unit = Unit.INSTANCE;
                    }
                }
            }
        }
    }
