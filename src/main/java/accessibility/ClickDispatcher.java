package accessibility;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.fragment.app.Fragment;

import app.core.AlertBuilder;
import app.selection.DataAdapter;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StorageAppCard;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.ui.entrybox.EntryBox;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;
import upgrade.Upgrade;

/**
 * The click listener of many screens' buttons; kind picks what a click does with owner, the
 * screen or row that set it.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Runs the screen's own menu action with the given id, as if it had been picked from the menu.
     */
    static void performMenuAction(Fragment fragment, int itemId) {
        fragment.onOptionsItemSelected(new ActionMenuItem(fragment.requireContext(), 0, itemId, 0, 0, null));
    }

    /**
     * A tool's floating button scans while its list is empty and nothing is selected; otherwise it
     * runs the action with the given id on what is shown.
     */
    static void performFabAction(MAWorkerPresenterListFragment<?> fragment, int actionId) {
        DataAdapter<?> adapter = (DataAdapter<?>) fragment.getAdapter();
        boolean scan = !fragment.isActionModeActive() && (adapter == null || adapter.isEmpty());
        performMenuAction(fragment, scan ? R.id.menu_scan : actionId);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                // A locked action: its upgrade is offered instead.
                UpgradeActivity.start(view.getContext());
                return;
            case 5:
                StorageAppCard.ViewHolder.toggleDetails((StorageAppCard.ViewHolder) owner);
                return;
            case 7:
            case 27:
                performMenuAction((Fragment) owner, R.id.menu_scan);
                return;
            case 8:
                performFabAction((MAWorkerPresenterListFragment<?>) owner, R.id.menu_clean_all);
                return;
            case 9:
                performFabAction((MAWorkerPresenterListFragment<?>) owner, R.id.menu_vacuum);
                return;
            case 24:
                performFabAction((MAWorkerPresenterListFragment<?>) owner, R.id.menu_delete);
                return;
            case 11:
                ((Fragment) owner).requireActivity().finish();
                return;
            case 13: {
                Activity activity = (Activity) owner;
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1);
                return;
            }
            case 18: {
                Fragment fragment = (Fragment) owner;
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(fragment.requireContext()).forUrl("https://app.example/privacy");
                builder.activity = fragment.requireActivity();
                builder.open();
                return;
            }
            case 21:
                UpgradeActivity.start(view.getContext(), Upgrade.STATISTICS);
                return;
            case 22:
            case 23:
                ((Fragment) owner).requireActivity().onBackPressed();
                return;
            case 29: {
                EntryBox<?> box = (EntryBox<?>) owner;
                // A new entry: no position and no data yet.
                ((EntryDataEditor<?>) box.dataEditor).showDialog(-1, null);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
