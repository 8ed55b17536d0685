package results;

import androidx.recyclerview.widget.RecyclerView;

import app.worker.TaskResult;
import listheader.HeaderController;

/**
 * The explorer list's summary row: a HeaderController read as "has a result".
 */
public final class ResultHelper extends HeaderController {
    public ResultHelper(RecyclerView.Adapter<?> adapter) {
        super(adapter);
    }

    public final void setResult(TaskResult<?> result) {
        update(result);
    }

    public final boolean hasResult() {
        return hasHeader();
    }
}
