/*
 * Routes clicks on the duplicates screen to the presenter. One listener class serves two buttons,
 * told apart by the action code fixed at construction. Code 0 is the main action: delete the
 * marked files, re-apply the stored auto-selection, or start a scan. Any other code aborts a
 * pending selection job.
 */
package app.duplicates2;

import android.view.View;

import app.selection.AppListAdapter;
import app.selection.DataAdapter;

import eu.lorvebex.sdn.duplicates.core.tasks.ScanTask;
import eu.lorvebex.sdn.duplicates.ui.DuplicatesAdapter;

import java.util.ArrayList;

import helpers.SelectionCollector;

import checks.Preconditions;

public final class DuplicatesClickListener implements View.OnClickListener {
    public final int action;
    public final DuplicatesFragment owner;

    public DuplicatesClickListener(DuplicatesFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        DuplicatesFragment $owner = this.owner;
        switch (i) {
            case 0:
                int i2 = DuplicatesFragment.INITIAL_STATE;
                Preconditions.checkParameter("this$0", $owner);
                // In action mode, the files the user marked are gathered from the adapter and
                // selector and sent for deletion.
                if ($owner.isActionModeActive()) {
                    ArrayList list = new SelectionCollector(9, (AppListAdapter) $owner.adapter, $owner.selector).collect();
                    $owner.getPresenter().deleteItems(list);
                } else {
                    DataAdapter adapter = $owner.adapter;
                    // A null or empty adapter means there are no results yet, so a fresh ScanTask
                    // runs. Otherwise the last worker result replaces the current selection, since
                    // append is false.
                    if (adapter != null && !((DuplicatesAdapter) adapter).isEmpty()) {
                        DuplicatesPresenter presenter = $owner.getPresenter();
                        presenter.setSelection(presenter.selection2, false);
                    } else {
                        $owner.getPresenter().runTask(new ScanTask());
                    }
                }
                return;
            default:
                int i3 = DuplicatesFragment.INITIAL_STATE;
                Preconditions.checkParameter("this$0", $owner);
                // Disposing the stored subscription stops a selection job that is still waiting on
                // its work or delay; the presenter's doFinally step still runs on disposal.
                $owner.getPresenter().schedule.dispose();
                return;
        }
    }
}
