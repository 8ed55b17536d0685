/*
 * Base fragment for worker views: it builds the content view through an overridable hook, binds
 * views onto the fragment, and records the latest worker status. The options menu is hidden while
 * the worker runs.
 */
package eu.lorvebex.sdn.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.ui.MainActivityFragment;
import app.worker.WorkerStatus;

public abstract class MvpFragment extends MainActivityFragment implements WorkerPresenter.PresenterView {

    public WorkerStatus workerStatus;

    public abstract View inflateView(LayoutInflater inflater);

    /**
     * Package-private hook that subclasses can replace to inflate and bind in their own way.
     */
    View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflateView(inflater);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, savedInstanceState);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onWorkerStatus(WorkerStatus state) {
        this.workerStatus = state;
        // The menu is dropped while the worker runs and is rebuilt at once by invalidating the
        // activity's options menu.
        setHasOptionsMenu(!state.working);
        requireActivity().invalidateOptionsMenu();
    }
}
