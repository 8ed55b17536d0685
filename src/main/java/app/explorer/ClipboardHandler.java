/*
 * Each result of the presenter's paste stream passes through this function. It unpacks the
 * delivery into its ClipboardResult and its view, and tells the view to show the clipboard task,
 * skipping results whose task is null.
 */
package app.explorer;

import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;

import app.paste.ClipboardResult;
import ui.mvp.BasePresenter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ClipboardHandler extends Lambda implements Function1 {
  /**
   * This shared instance is passed directly as the subscriber in ExplorerPresenter.attachView.
   */
  public static final ClipboardHandler INSTANCE = new ClipboardHandler();

  public ClipboardHandler() {
    super(1);
  }

  @Override
  public final Object invoke(Object o) {
    BasePresenter.Result delivery = (BasePresenter.Result) o;
    ClipboardResult data = (ClipboardResult) delivery.data;
    Object view1 = delivery.view;
      // A delivery without a view fails here with a NullPointerException before any cast.
      Intrinsics.checkNotNull(view1);
      ExplorerPresenter.ExplorerView view2 = (ExplorerPresenter.ExplorerView) view1;
    ClipboardTask task = data.task;
    if (task != null) {
      view2.showClipboard(task);
    }
    return Unit.INSTANCE;
  }
}
