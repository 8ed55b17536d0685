/*
 * Routes a click on one button of the item options dialog to the matching callback on that
 * dialog's target fragment. The action code given at construction selects the callback: 0 opens
 * the item, 1 opens it as text, 2 installs it as an APK, and any other value copies its path. Each
 * branch first dismisses the owner's dialog, then calls the target fragment only if it implements
 * ItemOptionsCallbacks. A missing or unrelated target just closes the dialog.
 */
package app.explorer;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import core.task.StorageFile;

public final class ItemActionListener implements View.OnClickListener {

    /**
     * Action code set by ItemOptionsDialog.onCreateDialog, which uses 0 to 3; a value above 2
     * reaches the default branch and copies the path.
     */
    public final int action;
    public final ItemOptionsDialog owner;
    /**
     * The file whose options were shown; it is passed unchanged to whichever callback runs.
     */
    public final StorageFile item;

    public ItemActionListener(ItemOptionsDialog owner, StorageFile item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless the target fragment implements ItemOptionsCallbacks, and a null value
        // skips the call below.
        ItemOptionsDialog.ItemOptionsCallbacks callback = null;
        int i = this.action;
        ItemOptionsDialog owner = this.owner;
        StorageFile storageFile = this.item;
        switch (i) {
            case 0: {
                int flags = ItemOptionsDialog.NO_FLAGS;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                checks.Preconditions.checkNotNullParameter("$item", storageFile);
                // getDialog() can return null, so dismissal is guarded. The dialog closes before
                // the callback runs, so the callback never sees it still open.
                Dialog dialog = owner.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The target fragment is looked up on every click rather than stored, so the
                // caller must have set it on the owner before the click.
                Fragment fragment = owner.getTargetFragment();
                if (fragment instanceof ItemOptionsDialog.ItemOptionsCallbacks) {
                    callback = (ItemOptionsDialog.ItemOptionsCallbacks) fragment;
                }
                if (callback != null) {
                    callback.onOpen(storageFile);
                }
                return;
            }
            case 1: {
                int flags = ItemOptionsDialog.NO_FLAGS;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                checks.Preconditions.checkNotNullParameter("$item", storageFile);
                Dialog dialog = owner.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                Fragment fragment = owner.getTargetFragment();
                if (fragment instanceof ItemOptionsDialog.ItemOptionsCallbacks) {
                    callback = (ItemOptionsDialog.ItemOptionsCallbacks) fragment;
                }
                if (callback != null) {
                    callback.onOpenAsText(storageFile);
                }
                return;
            }
            case 2: {
                int flags = ItemOptionsDialog.NO_FLAGS;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                checks.Preconditions.checkNotNullParameter("$item", storageFile);
                Dialog dialog = owner.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                Fragment fragment = owner.getTargetFragment();
                if (fragment instanceof ItemOptionsDialog.ItemOptionsCallbacks) {
                    callback = (ItemOptionsDialog.ItemOptionsCallbacks) fragment;
                }
                if (callback != null) {
                    callback.onInstallApk(storageFile);
                }
                return;
            }
            // Handles action 3, the copy-path button, and also any unexpected code.
            default: {
                int flags = ItemOptionsDialog.NO_FLAGS;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                checks.Preconditions.checkNotNullParameter("$item", storageFile);
                Dialog dialog = owner.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                Fragment fragment = owner.getTargetFragment();
                if (fragment instanceof ItemOptionsDialog.ItemOptionsCallbacks) {
                    callback = (ItemOptionsDialog.ItemOptionsCallbacks) fragment;
                }
                if (callback != null) {
                    callback.onCopyPath(storageFile);
                }
                return;
            }
        }
    }
}
