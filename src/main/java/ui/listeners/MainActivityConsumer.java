/*
 * Groups several Rx callbacks for the main activity into one class, with accept choosing its work
 * by the kind passed to the constructor. test lets an Update through only if it asks for a popup
 * and the activity flag says none has been shown. Kind 1 of accept sets that flag and shows the
 * popup, so test rejects later updates while the flag stays true. Other kinds toggle
 * keep-screen-on, collect disposables, or show a toast on timeout errors. run clears
 * keep-screen-on.
 */
package ui.listeners;

import android.view.Window;
import android.widget.Toast;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import util.LocaleUtils;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import logging.Logger2;

import java.util.concurrent.TimeoutException;

public final class MainActivityConsumer implements Predicate, Consumer, Action {
    public final int kind;
    public final SDMMainActivity activity;

    public MainActivityConsumer(SDMMainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object value) {
        Update update = (Update) value;
        String tag = SDMMainActivity.TAG;
        this.activity.getClass();
        // test ignores kind, so every instance filters updates the same way.
        return update.getShowPopup() && !this.activity.updatePopupAlreadyShown;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        SDMMainActivity mainActivity = this.activity;
        switch (kind) {
            case 1:
                Update update = (Update) value;
                // The flag is set before the popup is shown, so test already rejects the next
                // update while the popup is open.
                mainActivity.updatePopupAlreadyShown = true;
                LocaleUtils.showUpdatePopup(mainActivity, update);
                return;
            case 3:
                Boolean bool = (Boolean) value;
                String screenTag = SDMMainActivity.TAG;
                mainActivity.getClass();
                // For example, true logs "Setting `KEEP_SCREEN_ON` to true" and then adds the
                // flag.
                Logger2.tagged(SDMMainActivity.TAG).logFormatted("Setting `KEEP_SCREEN_ON` to %b", new Object[]{bool});
                Window window = mainActivity.getWindow();
                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                if (bool.booleanValue()) {
                    window.addFlags(128);
                    return;
                } else {
                    window.clearFlags(128);
                    return;
                }
            // Kind 4 and every kind without its own case, such as 0 or 2, add the value to the
            // activity's disposables.
            case 4:
                mainActivity.disposables.add((io.reactivex.rxjava3.disposables.Disposable) value);
                return;
            case 5:
                Throwable error = (Throwable) value;
                String errorTag = SDMMainActivity.TAG;
                mainActivity.getClass();
                // Only a TimeoutException produces a toast; other errors return here without any
                // output.
                if (error instanceof TimeoutException) {
                    Toast.makeText(mainActivity, R.string.root_suapphanging_description, 1).show();
                    return;
                }
                return;
            default:
                mainActivity.disposables.add((io.reactivex.rxjava3.disposables.Disposable) value);
                return;
        }
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        String tag = SDMMainActivity.TAG;
        // Clears the same flag that kind 3 sets, whatever the kind of this instance.
        this.activity.getWindow().clearFlags(128);
    }
}
