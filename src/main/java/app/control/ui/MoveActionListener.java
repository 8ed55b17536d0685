/*
 * Starts a move of the presenter's current app object to external or internal storage when its
 * card is clicked. The target is fixed by the boolean given at construction, while the app object
 * is read at each click and passed in a one-element list to a move task that the presenter runs.
 */
package app.control.ui;

import android.view.View;

import apps.AppObject;
import app.details.cards.DetailsPresenter;
import checks.Preconditions;

import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoveTask;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.NeutralActionCard;

import java.util.Collections;
import java.util.List;

public final class MoveActionListener implements View.OnClickListener {
        public final NeutralActionCard card;
        public final boolean external;

        public MoveActionListener(final NeutralActionCard card, final boolean external) {
            this.card = card;
            this.external = external;
        }

        @Override
        public void onClick(final View view) {
            final int hits = NeutralActionCard.ViewHolder.viewType;
            final NeutralActionCard card = this.card;
            final DetailsPresenter controller = card.controller;
            MoverInfo.Location location;
            // true maps to EXTERNAL and false to INTERNAL; there is no third location.
            if (this.external) {
                location = MoverInfo.Location.EXTERNAL;
            }
            else {
                location = MoverInfo.Location.INTERNAL;
            }
            final AppObject appObject = controller.currentAppObject;
            // An unset app object throws here, before any task is built or run.
            if (appObject == null) {
                Preconditions.throwUninitializedProperty("currentAppObject");
                throw null;
            }
            final List<AppObject> singletonList = Collections.singletonList(appObject);
            controller.runTask(new MoveTask(singletonList, location));
        }
    }
