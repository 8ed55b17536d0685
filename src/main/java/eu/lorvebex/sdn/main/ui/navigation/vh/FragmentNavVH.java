/*
 * Wraps one navigation list row built from navigation_adapter_item and exposes its name, caption
 * and icon views; the base holder receives the parent list, and ButterKnife then fills the three
 * annotated fields from itemView.
 */
package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

public final class FragmentNavVH extends BaseViewHolder {
	@BindView(R.id.tv_navitem_name) public TextView name;
	@BindView(R.id.tv_navitem_info) public TextView caption;
	@BindView(R.id.iv_navitem_icon) public ImageView icon;


	public FragmentNavVH(RecyclerView parent) {
		super(R.layout.navigation_adapter_item, parent);
		ButterKnife.bind(this, this.itemView);
	}

}
