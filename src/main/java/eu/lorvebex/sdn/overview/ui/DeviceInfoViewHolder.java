package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import eu.lorvebex.sdn.R;

/**
 * Overview card of the device: a primary line and its detail rows.
 */
public class DeviceInfoViewHolder extends InfoCardViewHolder {
    /**
     * Differs from the other info cards only in its icon.
     */
    public DeviceInfoViewHolder(ViewGroup parent) {
        super(parent, R.drawable.ic_phone_android_white_24dp);
    }
}
