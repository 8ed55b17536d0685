/*
 * Rx consumer that feeds a clone set into a presenter, either storing it as the presenter's
 * current item in mode 0 or, for any other mode, dispatching it wrapped in a DismissListener built
 * with code 13.
 */
package duplicates2;

import duplicates.CloneSet;

import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;

import app.ui.actions.DismissListener;

import io.reactivex.rxjava3.functions.Consumer;

public final class CloneSetResultConsumer implements Consumer {
  public final int mode;
  public final CloneSetPresenter presenter;

  public CloneSetResultConsumer(CloneSetPresenter cloneSetPresenter, int mode) {
    this.mode = mode;
    this.presenter = cloneSetPresenter;
  }

  @Override
  public final void accept(Object obj) {
    int mode = this.mode;
    CloneSetPresenter cloneSetPresenter = this.presenter;
    switch (mode) {
      case 0:
        cloneSetPresenter.item = (CloneSet) obj;
        return;
      default:
        cloneSetPresenter.dispatch(new DismissListener(13, (CloneSet) obj));
        return;
    }
  }
}
