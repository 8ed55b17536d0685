package eu.lorvebex.sdn.appcontrol.ui.details.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.control.ui.CardBinding;
import app.details.cards.AppCardAdapter;
import app.details.cards.DetailsPresenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.ui.callbacks.BaseViewFragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.ResetTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.UninstallTask;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerFragment;

import java.util.List;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

/**
 * The cards of one app on the details screen; the card actions run through the presenter, and
 * the activity and receiver managers open in place of this fragment.
 */
public final class MainDetailsFragment extends BaseViewFragment implements DetailsPresenter.DetailsView {
    public static final int defaultId = 0;

    public DetailsPresenter presenter;
    public AppCardAdapter adapter;
    public boolean installedFromPlay;
    public boolean notLibrary;

    public DetailsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PresenterBinder.Builder<MainDetailsFragment> builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Same list layout as the activity and receiver managers.
        View view = layoutInflater.inflate(R.layout.appcontrol_details_list_fragment, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter exists only after createView, so showData must not come earlier.
        adapter = new AppCardAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void showData(List<? extends CardBinding> data) {
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPlayStoreFlags(boolean installedFromPlay, boolean notLibrary) {
        this.installedFromPlay = installedFromPlay;
        this.notLibrary = notLibrary;
    }

    @Override
    public void showUninstallResult(UninstallTask task) {
        // Uninstall and reset do not run here; the user confirms first.
        confirm(task, R.string.button_delete, R.string.wipe_app_description);
    }

    @Override
    public void showResetResult(ResetTask task) {
        confirm(task, R.string.button_reset, R.string.reset_app_description);
    }

    /** Runs the task once the user confirms it. */
    public void confirm(AppControlTask task, int positiveLabel, int message) {
        new AlertDialog.Builder(requireContext())
                .setTitle(task.getTitle(requireContext()))
                .setMessage(message)
                .setPositiveButton(positiveLabel, (dialog, which) -> presenter.runTask(task))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    @Override
    public void showActivityManager() {
        // A new fragment each time; the activity's component gives it a presenter when it
        // attaches.
        open(new ActivityManagerFragment());
    }

    @Override
    public void showReceiverManager() {
        open(new ReceiverManagerFragment());
    }

    public void open(Fragment fragment) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }
}
