/*
 * Wraps a navigation row for a worker. It reuses navigation_adapter_item like the fragment rows
 * but also binds a progress bar, and it holds the ToggleNavItem the row currently stands for,
 * which toString prints.
 */
package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

import nav.ToggleNavItem;

public final class WorkerNavVH extends BaseViewHolder {
	@BindView(R.id.tv_navitem_name) public TextView name;
	@BindView(R.id.tv_navitem_info)
    public TextView caption;
	@BindView(R.id.iv_navitem_icon) public ImageView icon;
	@BindView(R.id.setup_dialog_progress) public ProgressBar activityIndicator;

	/**
	 * Set by whoever binds the row; nothing in this class assigns it, so it is null until then.
	 */
	public ToggleNavItem worker;

	public WorkerNavVH(RecyclerView parent) {
		super(R.layout.navigation_adapter_item, parent);
		ButterKnife.bind(this, this.itemView);
	}

	public final TextView getCaption() {
		return caption;
	}

	@Override
	public final String toString() {
		return "WorkerNavVH("+worker+") - "+super.toString();
	}
}
