package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import app.model.NamedItem;
import app.selection.BaseViewHolder;
import app.selection.Bindable;

import butterknife.BindView;

import eu.lorvebex.sdn.R;

/**
 * An overview row: one InfoBox card filled from its item.
 */
public abstract class OverviewViewHolder extends BaseViewHolder implements Bindable<NamedItem> {
    /**
     * Set by the binding from R.id.infobox, and null again after unbind.
     */
    @BindView(R.id.infobox) public InfoBox infoBox;

    public OverviewViewHolder(int layoutRes, ViewGroup parent) {
        super(layoutRes, parent);
    }

    @Override
    public abstract void bind(NamedItem item);
}
