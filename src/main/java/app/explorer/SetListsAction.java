/*
 * View action holding a pair of entry and path lists; invoking it on a view passes the first list
 * to showEntries as entries and the second as paths.
 */
package app.explorer;

import java.util.List;

import core.task.StorageFile;

import explorer.ExplorerObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Pair;
import kotlin.Unit;

public final class SetListsAction extends Lambda implements Function1 {
  public final Pair<List<ExplorerObject>, List<StorageFile>> data;

  public SetListsAction(Pair<? extends List<ExplorerObject>, ? extends List<StorageFile>> data) {
    super(1);
    // The unchecked cast through a raw Pair only changes the wildcard types; the lists themselves
    // are untouched.
    this.data = (Pair<List<ExplorerObject>, List<StorageFile>>) (Pair) data;
  }

  @Override
  public final Object invoke(Object o) {
    ExplorerPresenter.ExplorerView v = (ExplorerPresenter.ExplorerView) o;
    v.showEntries(data.getFirst(), data.getSecond());
    return Unit.INSTANCE;
  }
}
