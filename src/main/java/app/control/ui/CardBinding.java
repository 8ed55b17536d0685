/*
 * Holds the presenter and app object that a card's click handlers read; both are fixed at
 * construction and never reassigned.
 */
package app.control.ui;

import apps.AppObject;
import app.details.cards.DetailsPresenter;

public abstract class CardBinding {
    public final DetailsPresenter controller;
    public final AppObject appObject;

    public CardBinding(DetailsPresenter controller, AppObject appObject) {
        this.controller = controller;
        this.appObject = appObject;
    }
}
