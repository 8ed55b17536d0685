/*
 * Base fragment whose subclasses only supply a view through createView. onCreateView inflates that
 * view, binds it with ButterKnife and hands the unbinder to the base class. Task results are shown
 * as a snackbar, and worker status updates are ignored unless a subclass overrides them.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.BaseFragment;
import app.worker.TaskResult;
import app.worker.WorkerStatus;

import butterknife.ButterKnife;

import checks.Preconditions;

import com.google.android.material.snackbar.Snackbar;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenter;

public abstract class BaseViewFragment extends BaseFragment implements WorkerPresenter.PresenterView {
    public BaseViewFragment() {
        App.createTag(getClass().getSimpleName());
    }

    /**
     * Called from onCreateView; the view it returns is the root that ButterKnife binds.
     */
    public abstract View createView(LayoutInflater layoutInflater);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Preconditions.checkNotNullParameter("inflater", layoutInflater);
        View createView = createView(layoutInflater);
        setUnbinder(ButterKnife.bind(this, createView));
        return createView;
    }

    @Override
    public void onAdapterReady(TaskResult<?> taskResult) {
        // Duration 0 is Snackbar.LENGTH_LONG; requireView and requireContext throw if the fragment
        // has no view or is not attached.
        Snackbar.make(requireView(), taskResult.describe(requireContext()), 0).show();
    }

    @Override
    public void onWorkerStatus(WorkerStatus workerStatus) {
    }
}
