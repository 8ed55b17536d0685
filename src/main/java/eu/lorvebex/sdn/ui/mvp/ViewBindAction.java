package eu.lorvebex.sdn.ui.mvp;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.mvp.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a Presenter.ViewAction to a one-argument Kotlin function that returns Unit.
 */
public final class ViewBindAction extends Lambda implements Function1 {
	public final Presenter.ViewAction action;

	@NotNull
	@Override
	public final Object invoke(@NotNull Object o) {
		ListPresenter.ListPresenterView v = (ListPresenter.ListPresenterView) o;

		this.action.apply(v);
		return Unit.INSTANCE;
	}

	public ViewBindAction(Presenter.ViewAction action) {
		super(1);
		this.action = action;
	}
}
