/*
 * Turns a click on a destructive-action card into an uninstall or reset task for the presenter's
 * current app object and hands that task to the details view. The int given at construction picks
 * the task: 0 builds an uninstall task with false, 1 builds a reset task over a one-element list,
 * and any other value builds an uninstall task with true. Each branch reads the app object at
 * click time, not at construction, so it follows whatever the presenter holds then.
 */
package app.control.ui;

import android.view.View;

import apps.AppObject;
import app.details.cards.DetailsPresenter;
import app.mvp.Presenter;
import checks.Preconditions;
import kotlin.Unit;

import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.ResetTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.UninstallTask;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.DestructiveActionCard;

import java.util.Collections;
import java.util.List;

public final class DestructiveActionListener implements View.OnClickListener {
        /**
         * Branch selector; only 0 and 1 are matched, and every other value, negatives included,
         * takes the default branch.
         */
        public final int action;
        public final DestructiveActionCard card;

        public DestructiveActionListener(final DestructiveActionCard card, final int i) {
            this.action = i;
            this.card = card;
        }

        @Override
        public void onClick(final View view) {
            final int action = this.action;
            final DestructiveActionCard card = this.card;
            switch (action) {
                case 0 -> {
                    final int hits = DestructiveActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller = card.controller;
                    final AppObject appObject = controller.currentAppObject;
                    // An unset app object ends the click with an exception: the helper gets the
                    // property name, and the throw null stops the branch even if the helper
                    // returns.
                    if (appObject == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    final UninstallTask task = new UninstallTask(appObject, false);
                    // The task is only passed to the view, not run here; with no view attached the
                    // built task is dropped and the click has no effect.
                    final Presenter.PresenterCallback callback = controller.view;
                    if (callback != null) {
                        ((DetailsPresenter.DetailsView)callback).showUninstallResult(task);
                        Unit unit = Unit.INSTANCE;
                    }
                }
                case 1 -> {
                    final int hits = DestructiveActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller2 = card.controller;
                    final AppObject appObject2 = controller2.currentAppObject;
                    if (appObject2 == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    // The reset task takes a list, so the single app is wrapped in an immutable
                    // one-element list.
                    final List<AppObject> singletonList = Collections.singletonList(appObject2);
                    final ResetTask task2 = new ResetTask(singletonList);
                    final Presenter.PresenterCallback callback2 = controller2.view;
                    if (callback2 != null) {
                        ((DetailsPresenter.DetailsView)callback2).showResetResult(task2);
                        Unit unit2 = Unit.INSTANCE;
                    }
                }
                default -> {
                    final int hits = DestructiveActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller3 = card.controller;
                    final AppObject appObject3 = controller3.currentAppObject;
                    if (appObject3 == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    // Same path as action 0, but with the flag set to true.
                    final UninstallTask task3 = new UninstallTask(appObject3, true);
                    final Presenter.PresenterCallback callback3 = controller3.view;
                    if (callback3 != null) {
                        ((DetailsPresenter.DetailsView)callback3).showUninstallResult(task3);
                        Unit unit3 = Unit.INSTANCE;
                    }
                }
            }
        }
    }
