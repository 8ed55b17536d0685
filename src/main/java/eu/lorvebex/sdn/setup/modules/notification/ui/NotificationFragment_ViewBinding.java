/*
 * Binds the notification fragment's permission box and grant button by id from the inflated layout
 * into its public fields, and nulls both fields and its own target reference on unbind.
 */
package eu.lorvebex.sdn.setup.modules.notification.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class NotificationFragment_ViewBinding implements Unbinder {

    public NotificationFragment target;

    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        target.permissionBox = source.findViewById(R.id.permission_box);
        target.grantAccess = source.findViewById(R.id.grant_access);
    }

    @Override
    public void unbind() {
        NotificationFragment target = this.target;
        // Unbinding a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permissionBox = null;
        target.grantAccess = null;
    }
}
