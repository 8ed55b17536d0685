/*
 * One list-item click handler shared by several screens, with type choosing the behaviour: 0
 * toggles the false-positive flag of a report's current owner, 1 removes a suggested owner from a
 * report, and any other value opens a bookmark in the explorer. The owner fragment is cast to the
 * class its branch expects, so each type must be paired with the matching fragment or the cast
 * throws. Every branch that completes returns false.
 */
package app.tools.apppicker;

import android.view.View;

import app.bookmarks.Bookmark;
import app.ui.BaseFragment;
import adapters.ListAdapter2;
import core.task.StorageFile;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.tools.clutter.report.ReportFragment;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.util.List;

import checks.Preconditions;

public final class FragmentItemListener implements SDMRecyclerView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick; only 0 and 1 have their own branch, every other value
     * falls to the bookmark branch.
     */
    public final int type;

    public final BaseFragment owner;

    public FragmentItemListener(BaseFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override 
    public final boolean onItemClick(SDMRecyclerView recyclerView, View view, int position) {
        int type = this.type;
        BaseFragment owner = this.owner;
        switch (type) {
            case 0:
                ReportFragment reportFragment = (ReportFragment) owner;
                String str = ReportFragment.logTag;
                Preconditions.checkNotNullParameter("this$0", reportFragment);
                Preconditions.checkNotNullParameter("<anonymous parameter 0>", recyclerView);
                List<AppInfo> list = reportFragment.currentOwners;
                if (list != null) {
                    AppInfo appInfo = list.get(position);
                    List<AppInfo> list2 = reportFragment.currentOwners;
                    if (list2 != null) {
                        // Flips the flag of the entry at the clicked position, e.g. false becomes
                        // true, and a second click flips it back.
                        boolean falsePositive = !list2.get(position).falsePositive;
                        Preconditions.checkNotNullParameter("appName", appInfo.appName);
                        Preconditions.checkNotNullParameter("packageName", appInfo.packageName);
                        Preconditions.checkNotNullParameter("versionName", appInfo.versionName);
                        // AppInfo fields are final, so the entry is replaced by a new instance
                        // with the same name, package and versions and the flipped flag.
                        list.set(position, new AppInfo(appInfo.appName, appInfo.packageName, appInfo.versionName, appInfo.versionCode, falsePositive));
                        // The updated list goes back to the adapter and is redrawn, then the send
                        // state is recomputed because an owner's flag changed.
                        reportFragment.getCurrentOwnerAdapter().setItems(list);
                        reportFragment.getCurrentOwnerAdapter().notifyDataChanged();
                        reportFragment.updateSendState();
                        return false;
                    }
                    Preconditions.throwUninitializedPropertyAccessException("currentOwners");
                    throw null;
                }
                // Reached when currentOwners is still null; the helper throws, so the throw after
                // it never runs.
                Preconditions.throwUninitializedPropertyAccessException("currentOwners");
                throw null;
            case 1:
                ReportFragment reportFragment2 = (ReportFragment) owner;
                String str2 = ReportFragment.logTag;
                Preconditions.checkNotNullParameter("this$0", reportFragment2);
                Preconditions.checkNotNullParameter("<anonymous parameter 0>", recyclerView);
                List<AppInfo> list3 = reportFragment2.suggestedOwners;
                if (list3 != null) {
                    // Removes by index, so position must match the adapter's item order; a
                    // position outside the list throws.
                    list3.remove(position);
                    reportFragment2.getSuggestedOwnerAdapter().setItems(reportFragment2.suggestedOwners);
                    reportFragment2.getSuggestedOwnerAdapter().notifyDataChanged();
                    reportFragment2.updateSendState();
                    return false;
                }
                Preconditions.throwUninitializedPropertyAccessException("suggestedOwners");
                throw null;
            default:
                ExplorerFragment explorerFragment = (ExplorerFragment) owner;
                String str3 = ExplorerFragment.TAG;
                Preconditions.checkNotNullParameter("this$0", explorerFragment);
                // A presenter comes from createPresenter, and the bookmark's file is handed to it
                // as a CDTask to run.
                ListPresenter presenter = explorerFragment.createPresenter();
                ListAdapter2 listAdapter2 = explorerFragment.bookmarksAdapter;
                if (listAdapter2 != null) {
                    StorageFile storageFile = ((Bookmark) listAdapter2.getItem(position)).file;
                    // The bookmark must have a file; a null one fails this check before any task
                    // is created.
                    Preconditions.checkNotNullExpressionValue("bookmarksAdapter.getItem(position).file", storageFile);
                    presenter.runTask(new CDTask(storageFile));
                    return false;
                }
                // Reached when bookmarksAdapter is still null; the helper throws before the throw
                // after it.
                Preconditions.throwUninitializedPropertyAccessException("bookmarksAdapter");
                throw null;
        }
    }
}
