package chaining;

import android.os.Build;

import app.debug.DebugSettings2;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * The accessibility crash guard's option filters, picked by kind: 28 the device can turn the
 * service off itself (API 24, disableSelf), 29 the debug tools are armed.
 */
public final class ChainingExtensions implements Predicate<Object> {
    public final int kind;

    public ChainingExtensions(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object options) {
        // Any kind but 28 takes the debug check. options is never read.
        if (kind == 28) {
            return Build.VERSION.SDK_INT >= 24;
        }
        return DebugSettings2.isArmed();
    }
}
