/*
 * Handles one button of an item's dialog. The action type fixed at construction decides whether
 * the database file is added as an exclusion tagged DATABASES, or the explorer is opened at it.
 * Both paths reach the fragment through the holder's action listener, which is cast to
 * DatabasesItemCallbacks, so the holder must carry that type.
 */
package eu.lorvebex.sdn.databases.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.databases.Database;

import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

import core.task.StorageFile;

import java.util.UUID;

public final class ItemActionListener implements DialogInterface.OnClickListener {

    static final int ACTION_EXCLUDE = 0;
    static final int ACTION_EXPLORER = 1;

    public final int actionType;
    public final DatabasesAdapter.DatabasesViewHolder holder;
    public final Database item;

    public ItemActionListener(
            DatabasesAdapter.DatabasesViewHolder holder,
            Database item,
            int actionType
    ) {
        this.actionType = actionType;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored and only actionType picks the branch, so any value
        // other than ACTION_EXCLUDE opens the explorer.
        switch (actionType) {
            case ACTION_EXCLUDE:
                DatabasesItemCallbacks calls = (DatabasesItemCallbacks) holder.actionListener;
                DatabasesPresenter presenter = calls.fragment.presenter;
                // The exclusion key is the database file's path.
                SimpleExclusion exclusion = new SimpleExclusion(item.file.getPath(), Exclusion.Tag.DATABASES);
                presenter.exclusionManager.add(exclusion);
                break;
            default:
                cpw_databases_onNavigateToItem(item, holder);
                break;
        }
    }

    private static void cpw_databases_onNavigateToItem(Database item, DatabasesAdapter.DatabasesViewHolder holder) {
        DatabasesItemCallbacks calls = (DatabasesItemCallbacks) holder.actionListener;

        StorageFile root = item.file.getParentFile();
        StorageFile dbFile = item.file;
        // The task is built from the file's parent directory and the file itself, and is handed to
        // the presenter before the main activity is asked to switch.
        CDTask task = new CDTask(root, dbFile);
        calls.fragment.presenter.runTask(task);

        // Each switch request carries a fresh random id as the "switch.uuid" extra.
        String uuid = UUID.randomUUID().toString();
        final Context context = calls.fragment.requireContext();
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), SDMMainActivity.class.getCanonicalName()));
        // REORDER_TO_FRONT brings an existing instance of the main activity forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("switch.target", "explorer");
        intent.putExtra("switch.uuid", uuid);
        intent.setAction("switch");
        calls.fragment.startActivity(intent);
    }

}
