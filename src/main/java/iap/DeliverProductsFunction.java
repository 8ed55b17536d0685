/*
 * Success callback used by IapPresenter.attachView: its single stateless INSTANCE takes a
 * presenter result and passes its data to the result's IapView as the loaded product list.
 */
package iap;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

public final class DeliverProductsFunction extends Lambda implements Function1 {
    public static final DeliverProductsFunction INSTANCE = new DeliverProductsFunction();

    public DeliverProductsFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BasePresenter.Result delivery = (BasePresenter.Result) obj;
        IapPresenter.IapView iapView = (IapPresenter.IapView) delivery.view;
        Object data = delivery.data;
        iapView.onProductsLoaded((List) data);
        return Unit.INSTANCE;
    }
}
