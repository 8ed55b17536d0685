/*
 * Renders StorageFile rows for the picker list. Each bind fills the name, the modification time, a
 * type icon and a size or link line, syncs the checkbox with the recycler view's
 * MultiItemSelector, and shows or hides the checkbox by selection mode and readability. Rows are
 * PickerViewHolder instances whose checkbox container forwards taps to the checkbox.
 */
package eu.lorvebex.sdn.ui.picker;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.task.StorageFile;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.text.DateFormat;

import picker.PickerCheckListener;

public final class PickerContentAdapter extends ListAdapter2<StorageFile> {
	public final boolean showDisabled;
	public final PickerActivity.SelectionMode mode;

	public PickerContentAdapter(final Context c, final boolean _showDisabled,
			final PickerActivity.SelectionMode mode) {
		super(c);
		showDisabled = _showDisabled;
		this.mode = mode;
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder holder2, final int position) {
		final StorageFile file = getItem(position);
		final PickerViewHolder holder = (PickerViewHolder) holder2;
		final MultiItemSelector selector = ((SDMRecyclerView) recyclerView).getMultiItemSelector();

		holder.mName.setText(file.getName());
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		holder.mLastModified.setText(df.format(file.getLastModified()));
		// Checks run in the order directory, file, symlink, then anything else; for a symlink the
		// size column shows its target path instead of a size.
		if (file.isDirectory()) {
			holder.mSize.setText(R.string.directory);
			holder.mThumbnail.setImageResource(R.drawable.ic_folder_white_24dp);

		} else if (file.isFile()) {
			holder.mThumbnail.setImageResource(R.drawable.ic_file_white_24dp);
			holder.mSize.setText(String.format("%s", Formatter.formatShortFileSize(
					holder.getContext(), file.getSize())));

		} else if (file.isSymlink()) {

			holder.mThumbnail.setImageResource(R.drawable.ic_link_white_24dp);
			holder.mSize.setText(file.getLinkTargetPath());
		} else {

			holder.mThumbnail.setImageResource(R.drawable.ic_unknown_white_24dp);
			holder.mSize.setText(null);
		}

		// Removing the listener first keeps setChecked on a recycled holder from firing the old
		// listener and changing the selector.
		holder.mCheckBox.setOnCheckedChangeListener(null);
		holder.mCheckBox.setChecked(selector.isSelected(holder.getPosition()));
		holder.mCheckBox.setOnCheckedChangeListener(new PickerCheckListener(holder, selector));

		// The checkbox is hidden for non-files in FILE and FILES, for non-directories in DIRS, and
		// for every row in DIR; MIXED shows it on all rows.
		if (!file.isFile() && (mode == PickerActivity.SelectionMode.FILE || mode == PickerActivity
				.SelectionMode.FILES) ||
				!file.isDirectory() && mode == PickerActivity.SelectionMode.DIRS ||
				mode == PickerActivity.SelectionMode.DIR) {
			holder.mCheckBoxContainer.setVisibility(View.GONE);
		} else {
			holder.mCheckBoxContainer.setVisibility(View.VISIBLE);
		}

		// Alpha is set on every bind because a recycled row may still carry 0.5 from an unreadable
		// file.
		float alpha = 1;
		// Unreadable files lose the checkbox and are dimmed unless showDisabled is set.
		if (!file.canRead() && !showDisabled) {
			holder.mCheckBoxContainer.setVisibility(View.GONE);
			alpha = 0.5f;
		}
		holder.itemView.setAlpha(alpha);

	}

	@Override
	public BaseViewHolder onCreateViewHolder(final int t, final RecyclerView parent) {
		return new PickerViewHolder(parent);
	}

	public static class PickerViewHolder extends BaseViewHolder {
		public final static int viewType = 0;
		@BindView(R.id.iv_thumbnail)
		ImageView mThumbnail;
		@BindView(R.id.tv_name)
		TextView mName;
		@BindView(R.id.tv_size)
		TextView mSize;
		@BindView(R.id.tv_modified)
		TextView mLastModified;
		@BindView(R.id.checkbox_container)
		View mCheckBoxContainer;
		@BindView(R.id.cb_selected)
		CheckBox mCheckBox;

		public PickerViewHolder(final RecyclerView parent) {
			super(R.layout.picker_main_adapter_line, parent);
			ButterKnife.bind(this, itemView);

			// A tap anywhere on the container clicks the checkbox, which toggles it and so fires
			// the PickerCheckListener set in onBindViewHolder.
			mCheckBoxContainer.setOnClickListener(v -> clickCheckBox(this));
		}

		public static void clickCheckBox(PickerViewHolder holder) {
			holder.mCheckBox.performClick();
		}
	}
}
