package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import eu.lorvebex.sdn.R;

/**
 * Overview card of root access: a primary line and its detail rows.
 */
public class RootInfoViewHolder extends InfoCardViewHolder {
    /**
     * Differs from the other info cards only in its icon.
     */
    public RootInfoViewHolder(ViewGroup parent) {
        super(parent, R.drawable.ic_flash_on_white_24dp);
    }
}
