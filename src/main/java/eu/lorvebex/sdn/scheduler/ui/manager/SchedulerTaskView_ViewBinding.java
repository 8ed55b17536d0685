/*
 * Assigns the six inner views of a SchedulerTaskView from the given root by id. unbind clears them
 * and the target, so a second call throws IllegalStateException.
 */
package eu.lorvebex.sdn.scheduler.ui.manager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class SchedulerTaskView_ViewBinding implements Unbinder {
    public SchedulerTaskView target;

    /**
     * @param target Target class for view binding.
     * @param source Root view where the bind should start from.
     */
    public SchedulerTaskView_ViewBinding(SchedulerTaskView target, View source) {
        this.target = target;

        // A view missing from the root leaves its field null, and SchedulerTaskView dereferences
        // these fields in onFinishInflate and setEnabled, so the inflated layout must contain
        // every id.
        target.taskHead = (FrameLayout) source.findViewById(R.id.task_head);
        target.taskIcon = (ImageView) source.findViewById(R.id.task_icon);
        target.taskTitle = (TextView) source.findViewById(R.id.task_title);
        target.taskCaption = (TextView) source.findViewById(R.id.task_caption);
        target.taskSwitch = (SwitchCompat) source.findViewById(R.id.task_switch);
        target.taskContent = (FrameLayout) source.findViewById(R.id.task_content);
    }

    @Override
    public final void unbind() {
        SchedulerTaskView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.taskHead = null;
        target.taskIcon = null;
        target.taskTitle = null;
        target.taskCaption = null;
        target.taskSwitch = null;
        target.taskContent = null;
    }
}
