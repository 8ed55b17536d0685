/*
 * Kotlin function that runs a view action and then restores the view's scroll position and pushes
 * the presenter's selection to it. It performs the same steps ListPresenter.runOnViewWith performs
 * directly when a view is at hand.
 */
package eu.lorvebex.sdn.ui.mvp;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewBindActionWithSelection extends Lambda implements Function1 {
	public final Function1 function;
	public final ListPresenter presenter;

	@NotNull
	@Override
	public final Object invoke(Object o) {
		ListPresenter.ListPresenterView it = (ListPresenter.ListPresenterView) o;

		this.function.invoke(it);
		it.restoreScrollPosition();
		// The selection is read when the function runs, not when it was built. Passing false ends
		// any action mode before the items are re-marked.
		it.updateItems(new ArrayList<>(presenter.selection), false);
		return Unit.INSTANCE;
	}

	public ViewBindActionWithSelection(Function1 function, ListPresenter presenter) {
		super(1);
		this.function = function;
		this.presenter = presenter;
	}
}
