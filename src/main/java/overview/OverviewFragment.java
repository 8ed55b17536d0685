/*
 * Shows the overview screen as a list fed by a worker that the service's task registry hands out
 * under OverviewController. A scan is started both on setup and from the menu's scan entry, and
 * populateAdapter moves the controller's data into an OverviewAdapter. Selecting an update item
 * opens its update through LocaleUtils, and other items are reported as not handled. The list is
 * shown with no divider decoration and no choice mode.
 */
package overview;

import util.LocaleUtils;

import app.data.UpdateItem;
import app.model.NamedItem;
import app.model.OverviewController;
import app.worker.DataWorker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import adapters.ListAdapter2;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.overview.core.tasks.OverviewTask;
import eu.lorvebex.sdn.overview.core.tasks.ScanTask;
import eu.lorvebex.sdn.ui.AbstractWorkerUIListFragment;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;

import java.util.ArrayList;

public class OverviewFragment extends AbstractWorkerUIListFragment<NamedItem, OverviewTask, OverviewTask.Result> {
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.overview_menu, menu);
    }

    @Override
    public final View buildView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.overview_main_fragment, null, false);
    }

    @Override
    public final DataWorker<NamedItem, OverviewTask, OverviewTask.Result> createWorker(SDMService.LocalBinder serviceBinder) {
        // The registry is keyed by controller class. The raw DataWorker cast makes the result fit
        // the generic return type.
        return (DataWorker) serviceBinder.service.taskRegistry.obtainWorker(OverviewController.class);
    }

    @Override
    public final OverviewAdapter createAdapter() {
        return new OverviewAdapter(requireContext());
    }

    @Override
    public final void onSetup() {
        ScanTask scanTask = new ScanTask();
        SDMService.LocalBinder serviceBinder = this.serviceBinder;
        // The scan is submitted only while a service binder is present; with no binder the new
        // task is dropped without notice.
        if (serviceBinder != null) {
            serviceBinder.service.taskRegistry.submit(scanTask);
        }
    }

    @Override
    public final boolean onItemSelected(Object obj) {
        NamedItem namedItem = (NamedItem) obj;
        if (!(namedItem instanceof UpdateItem)) {
            // Any item other than an UpdateItem is reported back as not handled.
            return false;
        }
        LocaleUtils.open(requireActivity(), ((UpdateItem) namedItem).update);
        return true;
    }

    @Override
    public final DataWorker getWorker() {
        // Returns the same controller object that populateAdapter reads its data from.
        return (OverviewController) ((DataWorker) this.workerController);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Drops the divider decoration so that overview rows show without separators.
        getRecyclerView().removeItemDecoration(this.dividerDecoration);
        // With ChoiceMode.NONE, rows cannot be selected; a tap only reaches onItemSelected.
        getRecyclerView().setChoiceMode(MultiItemSelector.ChoiceMode.NONE);
    }

    @Override
    public final void populateAdapter(ListAdapter2<NamedItem> listAdapter2) {
        // Only push data when the worker is idle, has data and the list actually changed.
        OverviewController overviewController = (OverviewController) ((DataWorker) this.workerController);
        if (overviewController != null && !overviewController.isWorking() && !((OverviewController) ((DataWorker) this.workerController)).dataList.isEmpty()) {
            ArrayList copyData = ((OverviewController) ((DataWorker) this.workerController)).copyData();
            // If data.equals says the adapter already holds this list, nothing is reset and no
            // redraw happens.
            if (!listAdapter2.data.equals(copyData)) {
                listAdapter2.setItems(copyData);
                // The whole list is redrawn, because no per-item change is worked out.
                listAdapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onWorkingStateChanged(boolean z) {
        super.onWorkingStateChanged(z);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the scan entry is handled here; any other menu id returns false.
        if (menuItem.getItemId() != R.id.menu_scan) {
            return false;
        }
        ScanTask scanTask = new ScanTask();
        SDMService.LocalBinder serviceBinder = this.serviceBinder;
        if (serviceBinder != null) {
            serviceBinder.service.taskRegistry.submit(scanTask);
        }
        return true;
    }

    @Override
    public final DataWorker createWorkerController(SDMService.LocalBinder serviceBinder) {
        // Delegates to createWorker, so both hooks use the same registry lookup by
        // OverviewController.
        return createWorker(serviceBinder);
    }
}
