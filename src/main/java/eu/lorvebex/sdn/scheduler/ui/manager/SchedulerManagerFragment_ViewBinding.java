/*
 * Binds the scheduler manager fragment's views by id into its fields and clears them again on
 * unbind. The constructor looks up, from the given root view, each task card and its delete or
 * optimize switch. It also looks up the reboot radio group and buttons, the toolbar, the clock and
 * progress text, and three containers. unbind nulls the same fields so the fragment no longer
 * holds the views, and it may run only once per binding.
 */
package eu.lorvebex.sdn.scheduler.ui.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class SchedulerManagerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null once unbind has run; a non-null value marks a live binding.
     */
    public SchedulerManagerFragment target;

    /**
     * @param target Target class for view binding.
     * @param source Root view where the bind should start from.
     */
    public SchedulerManagerFragment_ViewBinding(SchedulerManagerFragment target, View source) {
        this.target = target;

        // findViewById returns null for an id absent from the layout, which leaves the field null;
        // a view of another type makes the cast throw ClassCastException.
        target.quabeFenTask = (SchedulerTaskView) source.findViewById(R.id.schedulertask_quabefen);
        target.quabeFenTaskDelete = (SwitchCompat) source.findViewById(R.id.switch_quabefen_delete);
        target.garbeNexTask = (SchedulerTaskView) source.findViewById(R.id.schedulertask_garbenex);
        target.garbeNexTaskDelete = (SwitchCompat) source.findViewById(R.id.switch_garbenex_delete);
        target.garriRenTask = (SchedulerTaskView) source.findViewById(R.id.schedulertask_garriren);
        target.garriRenTaskDelete = (SwitchCompat) source.findViewById(R.id.switch_garriren_delete);
        target.duplicatesTask = (SchedulerTaskView) source.findViewById(R.id.schedulertask_duplicates);
        target.duplicatesTaskDelete = (SwitchCompat) source.findViewById(R.id.switch_duplicates_delete);
        target.databasesTask = (SchedulerTaskView) source.findViewById(R.id.schedulertask_databases);
        target.databasesTaskOptimize = (SwitchCompat) source.findViewById(R.id.switch_databases_optimize);
        target.rebootTask = (SchedulerTaskView) source.findViewById(R.id.schedulertask_reboot);
        target.rebootType = (RadioGroup) source.findViewById(R.id.reboot_type);
        target.rebootHard = (RadioButton) source.findViewById(R.id.reboot_hard);
        target.rebootSoft = (RadioButton) source.findViewById(R.id.reboot_soft);
        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.clockText = (TextView) source.findViewById(R.id.clocktext);
        target.progressText = (TextView) source.findViewById(R.id.progress_text);
        target.progressContainer = (ViewGroup) source.findViewById(R.id.progress_container);
        target.taskContainer = (ViewGroup) source.findViewById(R.id.task_container);
        target.requiresProContainer = (ViewGroup) source.findViewById(R.id.requirespro_container);
    }

    @Override
    public final void unbind() {
        SchedulerManagerFragment target = this.target;
        if (target == null) {
            // A second unbind on the same binding fails here, because the first call cleared
            // target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields cleared here are the same set the constructor assigns, so a field added to
        // one list needs adding to the other.
        target.quabeFenTask = null;
        target.quabeFenTaskDelete = null;
        target.garbeNexTask = null;
        target.garbeNexTaskDelete = null;
        target.garriRenTask = null;
        target.garriRenTaskDelete = null;
        target.duplicatesTask = null;
        target.duplicatesTaskDelete = null;
        target.databasesTask = null;
        target.databasesTaskOptimize = null;
        target.rebootTask = null;
        target.rebootType = null;
        target.rebootHard = null;
        target.rebootSoft = null;
        target.toolbar = null;
        target.clockText = null;
        target.progressText = null;
        target.progressContainer = null;
        target.taskContainer = null;
        target.requiresProContainer = null;
    }
}
