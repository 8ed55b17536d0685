package listheader;

import androidx.recyclerview.widget.RecyclerView;

import app.worker.TaskResult;

/**
 * The summary row a list shows at position 0 for the last task result: with a result the list
 * has one header and every item position is shifted by one.
 */
public class HeaderController {
    public final RecyclerView.Adapter<?> adapter;
    public TaskResult<?> result;

    public HeaderController(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public final void update(TaskResult<?> result) {
        this.result = result;
        // A full refresh, because adding or removing the header shifts every item position by one.
        adapter.notifyDataSetChanged();
    }

    public final boolean hasHeader() {
        // There is a header exactly when a result is set, and null removes it.
        return result != null;
    }

    public final int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }
}
