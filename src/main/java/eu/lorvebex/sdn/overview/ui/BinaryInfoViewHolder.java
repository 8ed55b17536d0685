package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import eu.lorvebex.sdn.R;

/**
 * Overview card of the binaries: a primary line and its detail rows.
 */
public class BinaryInfoViewHolder extends InfoCardViewHolder {
    /**
     * Differs from the other info cards only in its icon.
     */
    public BinaryInfoViewHolder(ViewGroup parent) {
        super(parent, R.drawable.ic_settings_input_component_white_24dp);
    }
}
