/*
 * Dispatches a click on an explorer control by the position field. 0 runs a CDTask through the
 * presenter, 1 toggles the drawer, 2 flips the reversed sort order, 3 opens a name input dialog
 * prefilled with the current folder's name, and 4 starts a SetupTask. Any other value subscribes
 * to the presenter's worker and then refreshes the options menu. Each branch gets the presenter
 * through createPresenter at click time instead of keeping it.
 */
package app.explorer;

import android.os.Bundle;
import android.view.View;

import app.dispatch.CallbackDispatcher;
import app.ui.actions.DismissListener;

import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.main.core.SetupTask;

import io.reactivex.rxjava3.core.Observable;

import explorer.ExplorerWorker;

public final class ExplorerClickListener implements View.OnClickListener {
    public final int position;
    public final ExplorerFragment fragment;

    public ExplorerClickListener(ExplorerFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.position;
        ExplorerFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                String tag = ExplorerFragment.TAG;
                fragment.createPresenter().runTask(new CDTask());
                return;
            }
            case 1: {
                String tag = ExplorerFragment.TAG;
                fragment.toggleDrawer();
                return;
            }
            case 2: {
                String tag = ExplorerFragment.TAG;
                ExplorerPresenter presenter = fragment.createPresenter();
                // The flipped flag is stored on the presenter and also persisted under
                // explorer.sortmode.reversed in the settings preferences.
                boolean sortReversed = !presenter.sortReversed;
                presenter.sortReversed = sortReversed;
                presenter.settings.sharedPreferences.edit().putBoolean("explorer.sortmode.reversed", sortReversed).apply();
                // Disposing the current subscription and calling observeTasks again re-subscribes,
                // so the listing is built again with the new order.
                presenter.subscription.dispose();
                presenter.observeTasks();
                return;
            }
            case 3: {
                String tag = ExplorerFragment.TAG;
                String name = fragment.createPresenter().getCurrentPath().getName();
                NameInputDialog nameInputDialog = new NameInputDialog();
                Bundle bundle = new Bundle();
                bundle.putString("input", name);
                nameInputDialog.setArguments(bundle);
                // The dialog's result goes to a DismissListener of kind 15 bound to the fragment.
                nameInputDialog.callback = new DismissListener(15, fragment);
                // The dialog is added to the activity's fragment manager under its class's
                // canonical name as tag.
                nameInputDialog.show(fragment.getMainActivity().getSupportFragmentManager(), NameInputDialog.class.getCanonicalName());
                return;
            }
            case 4: {
                String tag = ExplorerFragment.TAG;
                new SetupTask(fragment.requireActivity(), null).execute(new Void[0]);
                return;
            }
            default: {
                String tag = ExplorerFragment.TAG;
                ExplorerPresenter presenter = fragment.createPresenter();
                Observable<ExplorerWorker> observeWorker = presenter.observeWorker();
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(6);
                // Each worker is mapped through CallbackDispatcher of kind 6. The result then
                // reaches the default branch of accept, which treats it as a PasteTool, clears its
                // clipboard task and clears the clipboard shown by the view.
                observeWorker.map(callbackDispatcher)
                        .subscribe(new ExplorerRxFunction(presenter, 1));
                // Invalidating the options menu makes the activity build its menu again.
                fragment.requireActivity().invalidateOptionsMenu();
                return;
            }
        }
    }
}
