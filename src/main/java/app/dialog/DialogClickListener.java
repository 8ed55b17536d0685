package app.dialog;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.bookmarks.Bookmark;
import app.duplicates2.DuplicatesFragment;
import app.explorer.RenameFragment;
import app.ui.ToolType;
import app.worker.WorkerTask;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;

/**
 * The button listener of many dialogs; kind picks what a click does with first (the screen) and
 * second (what the dialog is about).
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * This constructor suits kinds that read neither first nor second (13 and 17). Other kinds
     * would cast null.
     */
    public DialogClickListener(int kind) {
        this(kind, null, null);
    }

    /**
     * Opens the screen of the tool (second) from the fragment (first).
     */
    public DialogClickListener(Object first, Object second) {
        // Kind 1 expects first to be a Fragment and second a ToolType.
        this(1, first, second);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each kind casts first and second to its own types. A listener built with the wrong pair
        // throws ClassCastException on click.
        switch (kind) {
            case 0:
                // The confirmed task runs on the app junk details presenter.
                ((GarriRenDetailsFragment) first).getPresenter().runTask((WorkerTask) second);
                return;
            case 1: {
                // Asks the main activity to switch to the tool; a fresh id marks each request.
                Fragment fragment = (Fragment) first;
                Intent intent = new Intent();
                // The activity is named explicitly by package and class. REORDER_TO_FRONT brings a
                // running main activity forward instead of stacking a new one.
                intent.setComponent(new ComponentName(fragment.requireContext().getPackageName(), SDMMainActivity.class.getCanonicalName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("switch.target", ((ToolType) second).name);
                intent.putExtra("switch.uuid", UUID.randomUUID().toString());
                intent.setAction("switch");
                fragment.startActivity(intent);
                return;
            }
            // Kinds 2 and 3 behave the same.
            case 2:
            case 3:
                ((AppControlFragment) first).presenter.runTask((WorkerTask) second);
                return;
            case 6:
                ((DuplicatesFragment) first).getPresenter().runTask((WorkerTask) second);
                return;
            case 9:
                // Removes the bookmark.
                ((ExplorerFragment) first).createPresenter().bookmarksManager.remove((Bookmark) second).subscribe();
                return;
            case 11: {
                RenameFragment fragment = (RenameFragment) first;
                ((RenameFragment.OnRenameListener) fragment.getTargetFragment())
                        .onRename(fragment.origName, fragment.renameInput.getText().toString());
                return;
            }
            case 13:
                // The debug password prompt: no password is known here, so nothing is unlocked.
                dialog.dismiss();
                return;
            case 14: {
                // A language picked from the list; like a reset it applies after a restart.
                GeneralPreferencesFragment fragment = (GeneralPreferencesFragment) first;
                // which is the index of the tapped row, so second must list the locales in the
                // order they are shown.
                fragment.getSettings().setLanguage((Locale) ((List) second).get(which));
                dialog.dismiss();
                Toast.makeText(fragment.requireActivity(), R.string.please_restart_sdmaid, Toast.LENGTH_SHORT).show();
                return;
            }
            case 17:
                dialog.cancel();
                return;
            default:
                // Kinds with no case (4, 5, 7, ...) fail on the click, not when the listener is
                // built.
                throw new IllegalArgumentException("Unknown dialog click kind " + kind);
        }
    }
}
