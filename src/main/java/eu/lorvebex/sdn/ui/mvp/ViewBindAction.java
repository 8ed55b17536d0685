/*
 * Lets ListPresenter send a ViewAction through code that expects a Kotlin function of the view.
 */
package eu.lorvebex.sdn.ui.mvp;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import ui.mvp.BasePresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a BasePresenter.ViewAction to a one-argument Kotlin function that returns Unit.
 */
public final class ViewBindAction extends Lambda implements Function1 {
	public final BasePresenter.ViewAction action;

	@NotNull
	@Override
	public final Object invoke(@NotNull Object o) {
		// Any argument that is not a ListPresenterView throws ClassCastException here.
		ListPresenter.ListPresenterView v = (ListPresenter.ListPresenterView) o;

		this.action.apply2(v);
		return Unit.INSTANCE;
	}

	public ViewBindAction(BasePresenter.ViewAction action) {
		// Declares an arity of one for the Kotlin Lambda base.
		super(1);
		this.action = action;
	}
}
