/*
 * Implements two RxJava callbacks for a receiver-details presenter, and the mode set at
 * construction picks which one runs. With mode 0, apply picks the AppObject whose package name
 * matches the presenter's target, and accept stores it as the presenter's taskContext. With any
 * other mode, apply filters a Receiver list and accept dispatches the result as an ItemsAction.
 * The only state involved is the presenter's fields, which are read or written through the shared
 * receiver reference.
 */
package app.control.details;

import apps.AppObject;

import eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerPresenter;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.ItemsAction;

public final class DetailsCallback implements Function, Consumer {
    /** Selects which of the two callbacks this instance performs. */
    public final int mode;
    /**
     * Presenter whose appObjectStore and showUnknown are read by apply, and whose taskContext and
     * dispatch are used by accept.
     */
    public final ReceiverManagerPresenter receiver;

    public DetailsCallback(ReceiverManagerPresenter presenter, int mode) {
        this.mode = mode;
        this.receiver = presenter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        ReceiverManagerPresenter presenter = this.receiver;
        switch (i) {
            case 0:
                // Mode 0 expects the single AppObject that mode-0 apply returned.
                presenter.taskContext = (AppObject) obj;
                return;
            default:
                List it = (List) obj;
                presenter.getClass();
                // Every mode other than 0 sends the list wrapped as ItemsAction(1, list).
                presenter.dispatch(new ItemsAction(1, it));
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        ReceiverManagerPresenter presenter = this.receiver;
        switch (i) {
            case 0:
                List it = (List) obj;
                presenter.getClass();
                Iterator it2 = it.iterator();
                while (it2.hasNext()) {
                    AppObject appObject = (AppObject) it2.next();
                    // The first AppObject with an equal package name wins, and later duplicates
                    // are ignored.
                    if (appObject.packageName.equals(presenter.appObjectStore.getTargetInfos().packageName)) {
                        return appObject;
                    }
                }
                // Reached on an empty list or when nothing matches, so the Rx chain receives an
                // error instead of a null value.
                throw new IllegalStateException();
            default:
                List it3 = (List) obj;
                presenter.getClass();
                ArrayList arrayList = new ArrayList();
                for (Object obj2 : it3) {
                    Receiver receiver = (Receiver) obj2;
                    // A receiver is kept if it declares at least one intent type; when showUnknown
                    // is set, every receiver is kept.
                    if (receiver.intentTypes.size() > 0 || presenter.showUnknown) {
                        arrayList.add(obj2);
                    }
                }
                return arrayList;
        }
    }
}
