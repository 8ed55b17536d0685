/*
 * Carries out the button chosen in a searcher dialog; the payload and its meaning are fixed at
 * construction. Type 0 shows a share result's text in a text dialog with a share button. Type 1
 * saves that text on a new thread. Any other type runs a file delete task through the presenter.
 */
package listeners2;

import android.content.DialogInterface;

import app.core.AlertBuilder;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.searcher.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.searcher.core.tasks.ShareTask;
import eu.lorvebex.sdn.searcher.ui.SearcherFragment;

public final class SearcherDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final SearcherFragment fragment;
    /**
     * A ShareTask.Result for types 0 and 1, a FileDeleteTask otherwise; a mismatch makes the cast
     * fail.
     */
    public final Object source;
    public final int type;

    public SearcherDialogClickListener(SearcherFragment fragment, Object source, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearcherFragment fragment = this.fragment;
        Object source = this.source;
        switch (this.type) {
            case 0: {
                ShareTask.Result result = (ShareTask.Result)source;
                AlertBuilder.TextDialog builder = new AlertBuilder(fragment.getContext()).textDialog();
                builder.text = result.shareText;
                builder.showButton = true;
                // The button label is read from the builder's own context, which comes from the
                // fragment.
                builder.buttonText = builder.context.getString(R.string.button_share);
                builder.show();
                break;
            }
            case 1: {
                ShareTask.Result result = (ShareTask.Result)source;
                // The work runs on a fresh thread, so this dialog callback returns at once;
                // ShareRunnable passes the text to a save task.
                new Thread(new ShareRunnable(fragment, result)).start();
                break;
            }
            default: {
                fragment.presenter.runTask(((FileDeleteTask)source));
                return;
            }
        }
    }
}
