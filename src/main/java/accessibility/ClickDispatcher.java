package accessibility;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.fragment.app.Fragment;

import app.core.AlertBuilder;
import app.debug.DebugSettings2;
import app.selection.DataAdapter;
import app.setup.UnlockerStepFactory;
import app.tools.apppicker.AddSuggestedOwnerFunction;
import app.tools.apppicker.AppPickerItemClickListener;
import app.tools.apppicker.AppPickerSearchWatcher;
import app.tools.apppicker.ClearSearchTouchListener;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.ScanTask;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.InfoAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.PermissionAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StorageAppCard;
import eu.lorvebex.sdn.main.ui.DebugFragment;
import eu.lorvebex.sdn.main.ui.upgrades.account.AccountFragment;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;
import eu.lorvebex.sdn.tools.clutter.report.AppPickerDialog;
import eu.lorvebex.sdn.tools.clutter.report.ReportFragment;
import eu.lorvebex.sdn.ui.entrybox.EntryBox;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;
import upgrade.Upgrade;

/**
 * The click listener of many screens' buttons; kind picks what a click does with owner, the
 * screen or row that set it.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Unlisted values throw in onClick, so a new kind needs its own case there.
     */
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
        // Only the item id is filled in, so this works only with handlers that look at nothing but
        // the id.
        fragment.onOptionsItemSelected(new ActionMenuItem(fragment.requireContext(), 0, itemId, 0, 0, null));
    }

    /**
     * A tool's floating button scans while its list is empty and nothing is selected; otherwise it
     * runs the action with the given id on what is shown.
     */
    static void performFabAction(MAWorkerPresenterListFragment<?> fragment, int actionId) {
        DataAdapter<?> adapter = (DataAdapter<?>) fragment.getAdapter();
        // A null adapter counts as empty. An empty list with no action mode scans; a filled list
        // or an active selection runs the given action.
        boolean scan = !fragment.isActionModeActive() && (adapter == null || adapter.isEmpty());
        performMenuAction(fragment, scan ? R.id.menu_scan : actionId);
    }

    /**
     * Shows or hides a card's extra rows, with the expander pointing the matching way.
     */
    static void toggle(View details, ImageView expander) {
        // Anything not VISIBLE, including INVISIBLE, counts as hidden and gets shown.
        boolean show = details.getVisibility() != View.VISIBLE;
        details.setVisibility(show ? View.VISIBLE : View.GONE);
        expander.setImageResource(show ? R.drawable.ic_expand_less_white_24dp : R.drawable.ic_expand_more_white_24dp);
    }

    /**
     * The wiki page of the tool whose help button was tapped.
     */
    static String helpUrl(int buttonId) {
        // Any other button id falls back to the OneClick page.
        String page;
        if (buttonId == R.id.help_quabefen) page = "QuabeFen";
        else if (buttonId == R.id.help_garbenex) page = "GarbeNex";
        else if (buttonId == R.id.help_garriren) page = "GarriRen";
        else if (buttonId == R.id.help_duplicates) page = "Duplicates";
        else if (buttonId == R.id.help_databases) page = "Databases";
        else page = "OneClick";
        return "https://github.com/example-user/example-app/wiki/" + page;
    }

    /**
     * Lets the user pick installed apps, searchable by name or package, as suggested owners of the
     * reported file.
     */
    static void showAppPicker(ReportFragment fragment) {
        // Inflated without a parent because the dialog provides the container.
        View content = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.core_clutterreport_apppicker_dialog, null);
        EditText search = content.findViewById(R.id.apppicker_search);
        ListView list = content.findViewById(R.id.apppicker_list);
        AppPickerDialog.Adapter adapter = new AppPickerDialog.Adapter(fragment.installedApps);
        list.setAdapter(adapter);
        search.addTextChangedListener(new AppPickerSearchWatcher(search, adapter));
        search.setOnTouchListener(new ClearSearchTouchListener(search));
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext()).setView(content).create();
        // The dialog is created before the listener so the listener can be handed it.
        list.setOnItemClickListener(new AppPickerItemClickListener(adapter, new AddSuggestedOwnerFunction(fragment), dialog));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // owner is cast to the type each kind expects; a mismatch throws ClassCastException on the
        // click.
        switch (kind) {
            case 2:
                // A locked action: its upgrade is offered instead.
                App.sdmContext.getUpgradeControl().startUpgradeActivity(Upgrade.APPCONTROL);
                return;
            case 3: {
                InfoAppCard.ViewHolder holder = (InfoAppCard.ViewHolder) owner;
                toggle(holder.additionalInfoContainer, holder.expander);
                return;
            }
            case 4: {
                PermissionAppCard.ViewHolder holder = (PermissionAppCard.ViewHolder) owner;
                toggle(holder.additionalInfoContainer, holder.expander);
                return;
            }
            case 5:
                StorageAppCard.ViewHolder.toggleDetails((StorageAppCard.ViewHolder) owner);
                return;
            case 6: {
                // No storage figures yet: measure them.
                StorageAppCard card = (StorageAppCard) owner;
                ScanTask task = new ScanTask(card.appObject);
                task.frozenOnly = true;
                card.controller.runTask(task);
                return;
            }
            case 7:
            case 27:
                // Both kinds start a scan through the screen's own menu handler.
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
            case 10:
                // Flips the debug modules' armed flag.
                DebugSettings2.preferences.edit().putBoolean("debug.armed", !DebugSettings2.isArmed()).apply();
                ((DebugFragment) owner).updateArmedStatus();
                return;
            case 11:
                ((Fragment) owner).requireActivity().finish();
                return;
            case 13: {
                Activity activity = (Activity) owner;
                // Request code 1: the activity's onActivityResult must handle that code to get the
                // chosen folder.
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1);
                return;
            }
            case 14:
                ((AccountFragment) owner).presenter.activate();
                return;
            case 15: {
                Fragment fragment = (Fragment) owner;
                // The page follows the tapped button's id, so one listener serves every help
                // button.
                new AlertBuilder(fragment.requireContext()).forUrl(helpUrl(view.getId())).open();
                return;
            }
            case 17:
                ((SetupActivity) owner).getPresenter().next();
                return;
            case 19: {
                Fragment fragment = (Fragment) owner;
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(fragment.requireContext()).forUrl("https://docs.example/help/sdcard-kitkat");
                builder.activity = fragment.requireActivity();
                builder.open();
                return;
            }
            case 20:
                new AlertBuilder.PlayStoreLink(((Fragment) owner).requireContext(), UnlockerStepFactory.UNLOCKER_PACKAGE).open();
                return;
            case 25:
                showAppPicker((ReportFragment) owner);
                return;
            case 18: {
                Fragment fragment = (Fragment) owner;
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(fragment.requireContext()).forUrl("https://app.example/privacy");
                builder.activity = fragment.requireActivity();
                builder.open();
                return;
            }
            case 21:
                App.sdmContext.getUpgradeControl().startUpgradeActivity(Upgrade.STATISTICS);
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
                // An unknown kind throws rather than silently ignoring the click.
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
