package details;

import eu.lorvebex.sdn.App;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A running load of an app details card; the subscription it runs on is kept so it can be ended.
 */
public final class DetailsCardTask {
    public static final String TAG = App.logTag("AppControl", "DetailsCard");
    /**
     * Null until a load subscribes; disposing it ends the load.
     */
    public Disposable disposable;
}
