/*
 * Hosts a file and directory picker whose whole state is one Args object. That object is read from
 * the launching intent's extras or the saved instance state under the key "argsargs", and written
 * back under the same key on save and in the result intent. In FILE and DIR modes it opens
 * PickerFragment at once and finishes as soon as addSelectedFiles receives picks. In the other
 * modes it shows PicksFragment, which addSelectedFiles shows again after merging new picks. Back
 * navigation moves PickerFragment up the directory tree and cancels from any other fragment.
 */
package eu.lorvebex.sdn.ui.picker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.task.ExclusionFilter;
import core.task.PathUtils;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.BaseActivity2;

public class PickerActivity extends BaseActivity2 {
	public Args args;

	/**
	 * Only a true flag returns picks, and the caller receives the whole Args rather than just the
	 * paths, so mode, extras, title and recent paths come back too.
	 */
	public final void finishWithResult(boolean finishedWithPicks) {
		if (finishedWithPicks) {
			final Intent returnIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("argsargs", args);
			returnIntent.putExtras(bundle);
			setResult(android.app.Activity.RESULT_OK, returnIntent);
		} else {
			setResult(android.app.Activity.RESULT_CANCELED);
		}
		finish();
	}

	public final void addSelectedFiles(ArrayList<StorageFile> files) {
		// Single-pick modes replace any earlier pick instead of adding to it.
		if (args.mode == SelectionMode.FILE || args.mode == SelectionMode.DIR) {
			args.selectedPaths.clear(); // clear
		}
		for (StorageFile file : files) {
			String newPath = file.getPath();
			// An exact duplicate is skipped before the nesting passes run, so it changes nothing.
			if (args.selectedPaths.contains(newPath)) continue;

			// Drop existing picks that are nested with the new path
			Iterator<String> iter = args.selectedPaths.iterator();
			// Two passes test isNested with the new path as the second and then the first
			// argument, so a pick nested with the new path in either direction is removed; e.g.
			// picking /a after /a/b leaves only /a, if isNested relates the two.
			while (iter.hasNext()) {
				File existingPaths = new File(iter.next());
				if (ExclusionFilter.isNested(existingPaths, new File(newPath))) {
					iter.remove();
				}
			}
			iter = args.selectedPaths.iterator();
			while (iter.hasNext()) {
				File existingPaths = new File(iter.next());
				if (ExclusionFilter.isNested(new File(newPath), existingPaths)) {
					iter.remove();
				}
			}
			args.selectedPaths.add(newPath);
		}
		// One-pick modes return at once; otherwise the list of picks is shown again for further
		// edits.
		if (args.mode == SelectionMode.FILE || args.mode == SelectionMode.DIR) {
			finishWithResult(true);
		} else {
			PicksFragment.show(this);
		}
	}

	public final SDMServiceControl getServiceConnector() {
		return ((App) getApplication()).serviceControl;
	}

	public final void showPickerFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, new PickerFragment(), null);
		ft.commit();
	}

	@Override
	public final void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment instanceof PickerFragment) {
			PickerFragment filePicker = (PickerFragment) fragment;
			StorageFile parent = filePicker.currentDir.getParentFile();
			// The picker stays in the current directory when there is no parent, or when the
			// parent is unreadable and allowUnreadable is false.
			if (parent != null && (parent.getFile().canRead() || filePicker.getArgs().allowUnreadable)) {
				filePicker.openPath(parent, true);
			}
		} else {
			finishWithResult(false);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the saved Args replace the intent's, so picks made before a rotation
		// are kept.
		Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		args = bundle.getParcelable("argsargs");

		setContentView(R.layout.picker_activity);

		// On recreation the fragment manager restores the previous fragment itself, so a fragment
		// is only added on first creation.
		if (savedInstanceState == null) {
			final SelectionMode mode = args.mode;
			if (mode == SelectionMode.FILE || mode == SelectionMode.DIR) {
				// single selection, streamline it
				showPickerFragment();
			} else {
				PicksFragment.show(this);
			}
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("argsargs", args);
		super.onSaveInstanceState(outState);
	}

	public static enum SelectionMode {
		MIXED,
		FILE,
		FILES,
		DIR,
		DIRS
	}

	/**
	 * The field order in writeToParcel must match the reads in Args(Parcel) exactly, or each field
	 * is read from another field's bytes.
	 */
	public static final class Args implements Parcelable {
		public static final Creator<Args> CREATOR = new Creator<Args>() {
			@Override
			public Args createFromParcel(Parcel in) {
				return new Args(in);
			}

			@Override
			public Args[] newArray(int size) {
				return new Args[size];
			}
		};
		public boolean allowUnreadable = false;
		public SelectionMode mode;
		public List<String> selectedPaths;
		public StorageFile rootDir = PathUtils.fromFile(Environment.getExternalStorageDirectory());
		public boolean multiSelect = false;
		public Bundle extras = new Bundle();
		public String title;
		public final ArrayList<String> recentPaths = new ArrayList<>();

		{
			// This block runs before either constructor body, so Args(Parcel) already has a list
			// for readStringList to fill.
			mode = SelectionMode.DIR;
			selectedPaths = new ArrayList<>();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeByte(allowUnreadable ? (byte) 1 : (byte) 0);
			dest.writeByte(multiSelect ? (byte) 1 : (byte) 0);
			dest.writeStringList(selectedPaths);
			dest.writeString(mode.name());
			// rootDir is sent as a path string and rebuilt through PathUtils.fromPath when read.
			dest.writeValue(rootDir.getPath());
			dest.writeValue(title);
			dest.writeBundle(extras);
			dest.writeStringList(recentPaths);
		}

		public Args(Parcel in) {
			allowUnreadable = in.readByte() != 0;
			multiSelect = in.readByte() != 0;
			in.readStringList(selectedPaths);
			mode = SelectionMode.valueOf(in.readString());
			rootDir = PathUtils.fromPath((String) in.readValue(String.class.getClassLoader()));
			title = (String) in.readValue(String.class.getClassLoader());
			extras = in.readBundle();
			in.readStringList(recentPaths);
		}

		public Args() {
		}

	}
}
