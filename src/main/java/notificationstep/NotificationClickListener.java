package notificationstep;

import android.view.View;

import eu.lorvebex.sdn.setup.modules.notification.ui.NotificationFragment;

/**
 * Clicks of the notification step: 0 is the permission box, which clicks the grant button; any
 * other action is the grant button, which asks for the permission.
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationFragment fragment;
    public final int action;

    public NotificationClickListener(NotificationFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            // The box is routed through the grant button, so both clicks take the button's path.
            fragment.grantAccess.performClick();
        } else {
            fragment.presenter.requestPermission();
        }
    }
}
