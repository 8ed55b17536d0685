/*
 * Binds the persisted-permission screen's list and add button onto its activity from a given view,
 * and clears them again on unbind; each binding instance may be unbound only once.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class PersistetUriPermissionActivity_ViewBinding implements Unbinder {
    public PersistetUriPermissionActivity target;

    public PersistetUriPermissionActivity_ViewBinding(PersistetUriPermissionActivity target, View source) {
        this.target = target;

        target.mListView = source.findViewById(R.id.lv_persistedpermissions);
        target.mAddPermission = source.findViewById(R.id.bt_add);
    }

    @Override
    public final void unbind() {
        PersistetUriPermissionActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mAddPermission = null;
    }
}
