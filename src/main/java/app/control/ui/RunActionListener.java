/*
 * Maps clicks on a run-action card to process and export tasks for the presenter's current app
 * object, or to opening the activity manager. Every task branch reads the app object at click
 * time, throws if it is unset, and passes the task to the presenter's runTask; the view is used
 * only by the activity-manager branch. Running uses the app object directly, while kill, force
 * stop and export wrap it in a one-element list, so each acts on exactly one app per click.
 */
package app.control.ui;

import android.view.View;

import apps.AppObject;
import app.details.cards.DetailsPresenter;
import app.mvp.Presenter;
import checks.Preconditions;
import kotlin.Unit;

import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ForceStopTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.KillTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.RunTask;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.RunActionCard;

import java.util.Collections;
import java.util.List;

/**
 * The int passed at construction selects the action: 0 run, 1 activity manager, 2 kill, 3 force stop,
 * anything else export.
 */
public final class RunActionListener implements View.OnClickListener {
        public final RunActionCard card;
        /**
         * Fixed for the listener's lifetime; values outside 0 to 3 all mean export.
         */
        public final int action;

        public RunActionListener(final RunActionCard card, final int i) {
            this.action = i;
            this.card = card;
        }

        @Override
        public void onClick(final View view) {
            final int action = this.action;
            final RunActionCard card = this.card;
            switch (action) {
                case 0 -> {
                    final int hits = RunActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller = card.controller;
                    final AppObject appObject = controller.currentAppObject;
                    // An unset app object raises an exception through the helper, and the throw
                    // null ends the branch even if the helper returns, so no task is run for a
                    // missing app.
                    if (appObject == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    // RunTask is the only task here built from the bare app object rather than a
                    // list.
                    controller.runTask(new RunTask(appObject));
                }
                // Action 1 only tells the view to open the activity manager; it needs no app
                // object and does nothing without a view.
                case 1 -> {
                    final int hits = RunActionCard.ViewHolder.viewType;
                    final Presenter.PresenterCallback callback = card.controller.view;
                    if (callback != null) {
                        ((DetailsPresenter.DetailsView)callback).showActivityManager();
                        Unit unit = Unit.INSTANCE;
                    }
                }
                case 2 -> {
                    final int hits = RunActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller2 = card.controller;
                    final AppObject appObject2 = controller2.currentAppObject;
                    if (appObject2 == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    // Collections.singletonList gives an immutable one-element list, so code
                    // receiving the task cannot add more apps to it.
                    final List<AppObject> singletonList = Collections.singletonList(appObject2);
                    controller2.runTask(new KillTask(singletonList));
                }
                case 3 -> {
                    final int hits = RunActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller3 = card.controller;
                    final AppObject appObject3 = controller3.currentAppObject;
                    if (appObject3 == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    // Force stop has the same shape as kill and differs only in the task type.
                    final List<AppObject> singletonList2 = Collections.singletonList(appObject3);
                    controller3.runTask(new ForceStopTask(singletonList2));
                }
                default -> {
                    final int hits = RunActionCard.ViewHolder.viewType;
                    final DetailsPresenter controller4 = card.controller;
                    final AppObject appObject4 = controller4.currentAppObject;
                    if (appObject4 == null) {
                        Preconditions.throwUninitializedProperty("currentAppObject");
                        throw null;
                    }
                    // Export is the default, so an action of 4 or -1, for example, exports the
                    // current app.
                    final List<AppObject> singletonList3 = Collections.singletonList(appObject4);
                    controller4.runTask(new ExportTask(singletonList3));
                }
            }
        }
    }
