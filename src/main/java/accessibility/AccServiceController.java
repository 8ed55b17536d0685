package accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.accessibility.core.ACCService;

import io.reactivex.rxjava3.core.Single;

/**
 * The app's side of its accessibility service: whether the user enabled it, whether it runs, and
 * handing it tasks (which it runs one at a time).
 */
public final class AccServiceController {
    public static final String TAG = App.logTag("ACS", "Controller");
    public final Context context;

    public AccServiceController(Context context) {
        // The application context is kept when there is one, so holding this controller does not
        // keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The service is switched on in the system's accessibility settings.
     */
    public final boolean isAccessibilityEnabled() {
        return isEnabled();
    }

    public final boolean isEnabled() {
        // Both the global accessibility switch and the service's own entry must be on. A missing
        // setting reads as 0, which means off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) return false;
        ComponentName ours = new ComponentName(context, ACCService.class);
        // The setting lists enabled services as flattened component names joined by ':'. Entries
        // are compared as ComponentNames, so short and full class forms both match ours.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String entry : splitter) {
            ComponentName name = ComponentName.unflattenFromString(entry);
            if (ours.equals(name)) return true;
        }
        return false;
    }

    /**
     * The service is connected, so tasks can run now.
     */
    public static boolean isRunning() {
        return ACCService.instance != null;
    }

    public static boolean isServiceRunning() {
        return isRunning();
    }

    public static boolean isLaunched() {
        return isRunning();
    }

    public static boolean isAvailable() {
        return isRunning();
    }

    /**
     * Runs the task in the service once subscribed; fails when the service isn't running.
     */
    public final Single<Task.Result<?>> submit(Task task) {
        // The service is checked when the Single is subscribed, not when submit is called, so a
        // Single built early sees the state at the time it runs.
        return Single.fromCallable(() -> {
            ACCService service = ACCService.instance;
            if (service == null) throw new IllegalStateException("Accessbility service unavailable");
            return service.execute(task);
        });
    }
}
