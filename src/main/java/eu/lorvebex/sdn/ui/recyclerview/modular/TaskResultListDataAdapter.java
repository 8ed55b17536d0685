package eu.lorvebex.sdn.ui.recyclerview.modular;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;
import app.selection.BaseViewHolder;
import app.worker.TaskResult;
import selection.ItemProvider;

/**
 * List adapter of a worker screen with one kind of row; it also keeps the last task result the
 * screen got.
 */
public abstract class TaskResultListDataAdapter<ItemT> extends ListAdapter2<ItemT> implements ItemProvider {
    public TaskResult<?> taskResult;

    public TaskResultListDataAdapter(Context context) {
        super(context);
    }

    public abstract BaseViewHolder onCreateViewHolder(RecyclerView parent);

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        return onCreateViewHolder(parent);
    }

    @Override
    public void onResult(TaskResult<?> taskResult) {
        // Only the latest result is kept, and each new one replaces the one before.
        this.taskResult = taskResult;
    }
}
