/*
 * A dialog preference storing an int chosen on a slider, with its range and dialog title resource
 * read from XML attributes. showSliderDialog, to be called from a PreferenceFragmentCompat, opens
 * a SliderPreferenceDialog for a SliderPreference, passing the preference key in its arguments.
 * Every value change goes through setValue, called from onSetInitialValue and
 * onRestoreInstanceState. A SavedState carries the value across recreation only when the
 * preference is not persistent.
 */
package eu.lorvebex.sdn.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.preferences.size.SliderPreferenceDialog;

public class SliderPreference extends DialogPreference {
    public final int min;
    public int max = 0;
    public final int titleResId;
    public int value;
    public boolean valueSet;

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: 2 is min, 1 is max, 0 is the title resource. Each missing
        // attribute reads as 0, so an unset range is 0 to 0.
        TypedArray a = getContext().obtainStyledAttributes(attrs, eu.lorvebex.sdn.R.styleable.SliderPreference);
        this.min = a.getInteger(2, 0);
        this.max = a.getInteger(1, 0);
        this.titleResId = a.getResourceId(0, 0);
        a.recycle();
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getValue() {
        return value;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /** showSliderDialog under the name some settings screens call it by. */
    public static boolean showDialog(PreferenceFragmentCompat caller, Preference prefs) {
        return showSliderDialog(caller, prefs);
    }

    public static boolean showSliderDialog(PreferenceFragmentCompat caller, Preference prefs) {
        // Returning false leaves other preference types to the caller.
        if (!(prefs instanceof SliderPreference)) return false;

        SliderPreference pref = ((SliderPreference) prefs);
        FragmentManager fm = caller.getParentFragmentManager();
        // A dialog already shown under the shared tag counts as handled, so repeated clicks do not
        // stack a second dialog.
        if (fm.findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG") != null) return true;

        final String key = pref.getKey();
        final SliderPreferenceDialog dialogFragment = new SliderPreferenceDialog();
        final Bundle b = new Bundle();
        b.putString("key", key);
        dialogFragment.setArguments(b);
        // The caller becomes the dialog's target fragment, so the dialog can get back the fragment
        // that opened it.
        dialogFragment.setTargetFragment(caller, 0);
        dialogFragment.show(fm, "android.support.v7.preference.PreferenceFragment.DIALOG");

        return true;
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When not restoring, defaultValue must be a non-null Integer; unboxing null would throw
        // NullPointerException.
        setValue(restoreValue ? getPersistedInt(this.value) : ((Integer) defaultValue).intValue());
    }

    /**
     * The first call always persists, even when val equals the starting 0; later calls persist and
     * notify listeners only when the value changes.
     */
    public final void setValue(int val) {
        boolean changed = this.value != val;
        if (changed || !this.valueSet) {
            this.value = val;
            this.valueSet = true;
            persistInt(val);
            if (changed) notifyChanged();
        }
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 0);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setValue(savedState.value);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent value is reloaded from storage, so no SavedState is needed.
        if (isPersistent()) return superState;

        final SavedState myState = new SavedState(superState);
        myState.value = this.value;
        return myState;
    }

    public static final class SavedState extends Preference.BaseSavedState {

        public int value;

        public SavedState(Parcel source) {
            super(source);
            // Read in the order writeToParcel writes: superclass data first, then the int.
            this.value = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
