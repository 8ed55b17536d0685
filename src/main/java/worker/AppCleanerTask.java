package worker;

import eu.lorvebex.sdn.App;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A running app cleaner job; the subscription it runs on is kept so it can be ended.
 */
public final class AppCleanerTask {
    public static final String TAG = App.logTag("AppCleaner", "Task");
    /**
     * Null until set; disposing it ends the subscription the job runs on.
     */
    public Disposable disposable;
}
