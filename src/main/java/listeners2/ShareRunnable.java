/*
 * Runs, usually on a thread of its own, to give a share result's text to a save task, which the
 * fragment's presenter then runs.
 */
package listeners2;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.searcher.core.tasks.SaveTask;
import eu.lorvebex.sdn.searcher.core.tasks.ShareTask;
import eu.lorvebex.sdn.searcher.ui.SearcherFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ShareRunnable implements Runnable {
    public final SearcherFragment fragment;
    public final ShareTask.Result result;

    public ShareRunnable(SearcherFragment fragment, ShareTask.Result result) {
        super();
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        SearcherFragment fragment = this.fragment;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        fragment.getString(R.string.button_share);
        dateFormat.format(new Date(System.currentTimeMillis()));
        // fragment.presenter is read when run executes, not when the runnable is built, so the
        // presenter present at that moment receives the save task.
        fragment.presenter.runTask(new SaveTask(this.result.shareText));
    }
}
