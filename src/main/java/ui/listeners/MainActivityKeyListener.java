/*
 * Key listener that passes key-up events to the main activity's onKeyUp and reports whether the
 * activity handled them.
 */
package ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import eu.lorvebex.sdn.main.ui.SDMMainActivity;

public final class MainActivityKeyListener implements View.OnKeyListener {
    public final SDMMainActivity activity;

    public MainActivityKeyListener(SDMMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        String tag = SDMMainActivity.TAG;
        SDMMainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // Action 1 is KeyEvent.ACTION_UP. Key-down (0) and other actions return false at once,
        // leaving them to the view's default handling, and so does a key-up that onKeyUp does not
        // handle.
        if (keyEvent.getAction() != 1 || !mainActivity.onKeyUp(keyCode, keyEvent)) {
            return false;
        }
        return true;
    }
}
