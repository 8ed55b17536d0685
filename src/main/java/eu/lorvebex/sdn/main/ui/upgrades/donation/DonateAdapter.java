/*
 * Shows a list of UpgradeInfo items in a RecyclerView through the DataAdapter base, with one row
 * per list entry. The adapter keeps the list and a click callback, and each new ViewHolder gets
 * that callback. When a row is bound, the holder fills its icon and two text views from the item's
 * resource ids and sets a click listener built from the holder and the item.
 */
package eu.lorvebex.sdn.main.ui.upgrades.donation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.DataAdapter;
import app.dialog.SnackbarActionListener;
import upgrade.UpgradeInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DonateAdapter extends DataAdapter<BaseViewHolder> {

	public final List<UpgradeInfo> upgrades;
	public final Function1<UpgradeInfo, Unit> callback;

	public DonateAdapter(Context context, List<UpgradeInfo> upgrades, Function1<UpgradeInfo, Unit> callback) {
		super(context);
		this.upgrades = upgrades;
		this.callback = callback;
	}

	@Override
	public int getItemCount() {
		return upgrades.size();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
		// Every row uses the same holder type, so viewType is ignored and all holders share one
		// callback.
		return new ViewHolder(parent, callback);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		((ViewHolder) holder).bind(upgrades.get(position));
	}

	public static final class ViewHolder extends BaseViewHolder implements Bindable<UpgradeInfo> {

		@BindView(R.id.icon)
		public ImageView icon;
		@BindView(R.id.primary)
		public TextView primary;
		@BindView(R.id.secondary)
		public TextView secondary;

		public final Function1<UpgradeInfo, Unit> callback;

		public ViewHolder(RecyclerView parent, Function1<UpgradeInfo, Unit> callback) {
			super(R.layout.donation_adapter_line, parent);

			this.callback = callback;
			// Fills the @BindView fields from itemView; bind() dereferences them, so they must be
			// set before any bind.
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bind(UpgradeInfo item) {
			ImageView imageView = this.icon;
			Context context = getContext();
			imageView.setImageDrawable(context.getDrawable(item.iconRes));

			TextView textView = this.primary;
			Context context2 = getContext();
			String string = context2.getString(item.labelRes);
			textView.setText(string);

			TextView textView2 = this.secondary;
			Context context3 = getContext();
			String string2 = context3.getString(item.descriptionRes);
			textView2.setText(string2);

			// The listener is rebuilt on every bind, so a recycled row's click refers to its
			// current item rather than the item it showed before.
			final SnackbarActionListener listener = new SnackbarActionListener(13, this, item);
			itemView.setOnClickListener(listener);
		}
	}
}
