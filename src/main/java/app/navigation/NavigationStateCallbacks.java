/*
 * Callbacks for resetting navigation state and for restoring it from a saved Bundle.
 */
package app.navigation;

import android.os.Bundle;

public interface NavigationStateCallbacks {
    void onReset();

    void onRestoreState(Bundle bundle);
}
