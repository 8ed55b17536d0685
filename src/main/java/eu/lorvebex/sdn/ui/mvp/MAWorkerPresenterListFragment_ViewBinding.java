/*
 * Binds the views of MAWorkerPresenterListFragment by id, on top of the list views bound by its
 * superclass. It also clears them again on unbind.
 */
package eu.lorvebex.sdn.ui.mvp;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.ToolIntroView;
import eu.lorvebex.sdn.ui.WorkerStatusBar;

public class MAWorkerPresenterListFragment_ViewBinding extends WorkerPresenterListFragment_ViewBinding {
    /**
     * This is kept apart from the superclass's target field so each level clears its own views.
     */
    public MAWorkerPresenterListFragment target2;

    public MAWorkerPresenterListFragment_ViewBinding(MAWorkerPresenterListFragment target, View source) {
        super(target, source);

        this.target2 = target;

        // findViewById gives null for an id missing from the layout, and the fragment's null
        // checks cover the fab and extra bar.
        target.workerStatusBar = (WorkerStatusBar) source.findViewById(R.id.actionprogressbar);
        target.toolIntroView = (ToolIntroView) source.findViewById(R.id.toolintro);
        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.fab = (SDMFAB) source.findViewById(R.id.fab);
        target.extraBarContainer = (ViewGroup) source.findViewById(R.id.extrabar_container);
    }

    @Override
    public void unbind() {
        MAWorkerPresenterListFragment target = this.target2;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target.workerStatusBar = null;
        target.toolIntroView = null;
        target.toolbar = null;
        target.fab = null;
        target.extraBarContainer = null;

        // The superclass then clears the recycler view and fast scroller, and guards against a
        // repeat in the same way.
        super.unbind();
    }
}
