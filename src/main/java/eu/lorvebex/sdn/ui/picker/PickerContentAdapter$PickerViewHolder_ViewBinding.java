/*
 * Binds the six view fields of a PickerViewHolder by looking up their ids in the row view. unbind
 * clears them again so the holder drops its view references.
 */
package eu.lorvebex.sdn.ui.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class PickerContentAdapter$PickerViewHolder_ViewBinding implements Unbinder {
	public PickerContentAdapter.PickerViewHolder target;

	public PickerContentAdapter$PickerViewHolder_ViewBinding(PickerContentAdapter.PickerViewHolder target,
			View source) {
		// The target is kept so that unbind can later clear the same holder.
		this.target = target;

		target.mThumbnail = (ImageView) source.findViewById(R.id.iv_thumbnail);
		target.mName = (TextView) source.findViewById(R.id.tv_name);
		target.mSize = (TextView) source.findViewById(R.id.tv_size);
		target.mLastModified = (TextView) source.findViewById(R.id.tv_modified);
		target.mCheckBoxContainer = source.findViewById(R.id.checkbox_container);
		target.mCheckBox = (CheckBox) source.findViewById(R.id.cb_selected);
	}

	@Override
	public void unbind() {
		PickerContentAdapter.PickerViewHolder target = this.target;
		// A second unbind call fails here because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mThumbnail = null;
		target.mName = null;
		target.mSize = null;
		target.mLastModified = null;
		target.mCheckBoxContainer = null;
		target.mCheckBox = null;
	}
}
