/*
 * Rx consumer that feeds values into an ActivityManagerPresenter, with kind deciding how each
 * value is taken. Kind 0 stores the value as the presenter's AppObject. Any other kind treats it
 * as a list and hands the presenter an ItemsAction of kind 0, which calls showActivities on the
 * view when applied.
 */
package listeners;

import apps.AppObject;

import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class ItemsConsumer implements Consumer<Object> {
    public final int kind;
    public final ActivityManagerPresenter target;

    public ItemsConsumer(ActivityManagerPresenter target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        ActivityManagerPresenter activityManagerPresenter = this.target;
        switch (kind) {
            case 0:
                activityManagerPresenter.appObject = (AppObject) obj;
                return;
            default:
                // A value that is not a List fails this cast with ClassCastException.
                List list = (List) obj;
                activityManagerPresenter.getClass();
                activityManagerPresenter.whenViewAttached(new ItemsAction(0, list));
                return;
        }
    }
}
