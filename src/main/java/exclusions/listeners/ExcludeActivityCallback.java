/*
 * RxJava callback that shows a short success toast on the exclude activity, either when a value
 * arrives as a Consumer or on completion as an Action; the received value itself is ignored.
 */
package exclusions.listeners;

import android.widget.Toast;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.ui.ExcludeActivity;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class ExcludeActivityCallback implements Action, Consumer {
    public final ExcludeActivity activity;

    public ExcludeActivityCallback(ExcludeActivity excludeActivity) {
        this.activity = excludeActivity;
    }

    @Override
    public final void accept(Object obj) {
        String tag = ExcludeActivity.TAG;
        ExcludeActivity excludeActivity = this.activity;

        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(excludeActivity, R.string.result_success, 0).show();
    }

    @Override
    public final void run() {
        String tag = ExcludeActivity.TAG;
        ExcludeActivity excludeActivity = this.activity;

        Toast.makeText(excludeActivity, R.string.result_success, 0).show();
    }
}
