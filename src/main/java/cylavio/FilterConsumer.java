/*
 * RxJava consumer whose behaviour is fixed by type: 0 stores each emitted Filter on the presenter,
 * and any other type casts the item to a Pair and sends it to the view through a ResultCallback.
 */
package cylavio;

import android.util.Pair;

import app.quabefen.ui.ResultCallback;

import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import io.reactivex.rxjava3.functions.Consumer;

public final class FilterConsumer implements Consumer {
    public final int type;
    public final FilterDetailsPresenter targetPresenter;

    public FilterConsumer(FilterDetailsPresenter targetPresenter, int type) {
        this.type = type;
        this.targetPresenter = targetPresenter;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        FilterDetailsPresenter targetPresenter = this.targetPresenter;
        switch (type) {
            case 0:
                // This branch only updates presenter state; nothing reaches the view here.
                targetPresenter.filter = (Filter) obj;
                return;
            default:
                Pair pair = (Pair) obj;
                targetPresenter.runOnView(new ResultCallback(pair, 1));
                return;
        }
    }
}
