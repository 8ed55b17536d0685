/*
 * Deferred view update that carries one app list and passes it to showApps when it is invoked with
 * an AppControlView. ListHandler creates one for each emitted list and runs it through
 * runOnViewWith.
 */
package app.appcontrol;

import java.util.ArrayList;

import apps.AppObject;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class ListUpdateAction
extends Lambda
implements Function1 {
    public final ArrayList<AppObject> items;

    public ListUpdateAction(ArrayList<AppObject> items) {
        super(1);
        this.items = items;
    }

    public final void invoke(AppControlPresenter.AppControlView view) {
        Preconditions.checkParameter("v", view);
        ArrayList<AppObject> items = this.items;
        Preconditions.checkExpression("data", items);
        view.showApps(items);
    }

    @Override
    public final Object invoke(Object view) {
        this.invoke((AppControlPresenter.AppControlView)view);
        return Unit.INSTANCE;
    }
}
