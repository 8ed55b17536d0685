/*
 * Assigns the fragment's four bound views by ID from the source view and clears them again on
 * unbind.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import eu.lorvebex.sdn.R;

public class AbstractWorkerUIFragment_ViewBinding implements Unbinder {
    public AbstractWorkerUIFragment_ViewBinding(AbstractWorkerUIFragment target, View source) {
        // The target is kept so unbind can clear the same fragment's fields.
        this.target = target;

        // A missing ID leaves the field null; a view of another type throws ClassCastException
        // here.
        target.workerStatusBar = (WorkerStatusBar) source.findViewById(R.id.actionprogressbar);
        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.coordinatorLayout = (CoordinatorLayout) source.findViewById(R.id.coordinatorlayout);
        target.appBarLayout = (AppBarLayout) source.findViewById(R.id.appbarlayout);
    }

    @Override
    public void unbind() {
        AbstractWorkerUIFragment target = this.target;
        // A second unbind call throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.workerStatusBar = null;
        target.toolbar = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
    }

    public AbstractWorkerUIFragment target;
}
