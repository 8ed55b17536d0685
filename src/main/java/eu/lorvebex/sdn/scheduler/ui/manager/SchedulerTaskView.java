/*
 * A card view for one scheduler task: a clickable head with icon, title, caption and switch, plus
 * a content area shown only while the task is checked. Its constructor reads the icon, title and
 * caption attributes, inflates the card layout and binds the inner views; addView then routes
 * children declared for the card into the content area. Clicking the head toggles checked and
 * notifies the TaskChangeListener. Each card saves the instance state of its inner views in its
 * own SparseArray, so several cards with the same inner ids do not overwrite each other.
 */
package eu.lorvebex.sdn.scheduler.ui.manager;

import util.LocaleUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SchedulerTaskView extends CardView {
    public static final int DEFAULT_VALUE = 0;
    public final String title;
    public final String caption;
    public final Drawable icon;
    // Kept in step with the switch and the content visibility only through setChecked.
    public boolean checked = false;
    // UI elements
    @BindView(R.id.task_head) FrameLayout taskHead;
    @BindView(R.id.task_icon) ImageView taskIcon;
    @BindView(R.id.task_title) TextView taskTitle;
    @BindView(R.id.task_caption) TextView taskCaption;
    @BindView(R.id.task_switch) SwitchCompat taskSwitch;
    @BindView(R.id.task_content) FrameLayout taskContent;
    // TaskChangeListener
    public TaskChangeListener changeListener;

    public SchedulerTaskView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SchedulerTaskView, 0, 0);
        try {
            // Attributes are read by their index in the SchedulerTaskView styleable array; missing
            // ones yield null, and a null caption hides the caption view.
            icon = a.getDrawable(1);
            title = a.getString(2);
            caption = a.getString(0);
        } finally {
            // The TypedArray is recycled in finally, so it is released even when reading fails.
            a.recycle();
        }

        // Inflated while taskContent is still null, so the layout's own views go to the card
        // itself through addView's fallback; after binding, later children land in taskContent.
        inflate(getContext(), R.layout.scheduler_task_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the card's declared children were added, applying the attribute values read
        // in the constructor.
        setTaskIcon(icon);
        setTaskTitle(title);
        setTaskCaption(caption);
        taskHead.setOnClickListener(v -> {
            // The listener is called after setChecked, so it receives the new state.
            setChecked(!checked);
            if (changeListener != null) changeListener.onTaskChanged(this, checked);
        });
    }

    @Override
    public final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Stops the default pass from saving children by id into the shared container; their state
        // goes into this card's own array in onSaveInstanceState instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        TaskViewState taskViewState = new TaskViewState(superState);
        taskViewState.hierarchyState = new SparseArray();
        // Each child saves its subtree into the card's own array, keyed by ids that only need to
        // be unique within this card.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(taskViewState.hierarchyState);
        }

        return taskViewState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Expects the state produced by onSaveInstanceState above; any other Parcelable makes the
        // cast throw.
        TaskViewState taskViewState = (TaskViewState) state;
        super.onRestoreInstanceState(taskViewState.getSuperState());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(taskViewState.hierarchyState);
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Before binding, taskContent is null and views go to the card itself; after binding,
        // every added child is placed in the content area.
        if (taskContent == null) {
            super.addView(child, index, params);
        } else {
            taskContent.addView(child, index, params);
        }
    }

    private void setTaskIcon(Drawable drawable) {
        taskIcon.setImageDrawable(drawable);
    }

    private void setTaskTitle(String taskTitle) {
        this.taskTitle.setText(taskTitle);
    }

    public void setTaskCaption(String taskCaption) {
        this.taskCaption.setText(taskCaption);
        // A null caption hides the view with GONE, so it takes no space.
        this.taskCaption.setVisibility(taskCaption != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        taskSwitch.setEnabled(enabled);
        // Disabling makes the head non-clickable. The switch, the labels and the direct children
        // of the content area receive the enabled flag, while deeper descendants keep their own.
        taskHead.setClickable(enabled);
        taskContent.setEnabled(enabled);
        taskIcon.setEnabled(enabled);
        taskTitle.setEnabled(enabled);
        taskCaption.setEnabled(enabled);
        for (int i = 0; i < taskContent.getChildCount(); i++) {
            View child = taskContent.getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // An unchecked task hides its content with GONE, and the switch mirrors the flag.
        taskContent.setVisibility(this.checked ? View.VISIBLE : View.GONE);
        taskSwitch.setChecked(this.checked);
    }

    public void setTaskIcon(int resourceId) {
        setTaskIcon(getContext().getDrawable(resourceId));
    }

    public void setTaskTitle(int resourceId) {
        setTaskTitle(getResources().getString(resourceId));
    }

    public void setTaskCaption(int resourceId) {
        setTaskCaption(getResources().getString(resourceId));
    }

    public void setTaskChangeListener(TaskChangeListener taskChangeListener) {
        this.changeListener = taskChangeListener;
    }

    public interface TaskChangeListener {
        /** The user checked or unchecked the task. */
        void onTaskChanged(SchedulerTaskView view, boolean checked);
    }

    public static final class TaskViewState extends BaseSavedState {
        /**
         * The ClassLoader variant is used when a loader is supplied; only that constructor reads
         * hierarchyState back.
         */
        public static final ClassLoaderCreator<TaskViewState> CREATOR = new ClassLoaderCreator<TaskViewState>() {
            public TaskViewState createFromParcel(Parcel parcel, ClassLoader loader) {
                return new TaskViewState(parcel, loader);
            }

            public TaskViewState createFromParcel(Parcel parcel) {
                return new TaskViewState(parcel);
            }

            public TaskViewState[] newArray(int size) {
                return new TaskViewState[size];
            }
        };
        public SparseArray hierarchyState;

        public TaskViewState(Parcelable superState) {
            super(superState);
        }

        public TaskViewState(Parcel in) {
            super(in);
        }

        public TaskViewState(Parcel in, ClassLoader classLoader) {
            super(in);
            // Reads in the same order writeToParcel writes: first the base state, then the array.
            hierarchyState = in.readSparseArray(classLoader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(hierarchyState);
        }
    }
}
