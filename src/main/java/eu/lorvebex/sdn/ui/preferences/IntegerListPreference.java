/*
 * A dialog preference whose value is an int chosen from a fixed list, with labels from the entries
 * attribute and values from an integer-array resource named by entryValues. The constructor reads
 * both lists and the summary text, which is used as a format string. The value is set from storage
 * or the default in onSetInitialValue, or from a SavedState in onRestoreInstanceState, and
 * getSummary turns the current value into its label. State goes into a SavedState only when the
 * preference is not persistent, since a persistent value is read back from storage.
 */
package eu.lorvebex.sdn.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import androidx.core.content.res.TypedArrayUtils;

public class IntegerListPreference extends DialogPreference {
    public final int[] entryValues;
    public final CharSequence[] entries;
    /**
     * Starts at 0; valueSet tells a first assignment from a real change, so the first value is
     * persisted even when it equals 0.
     */
    public int value;

    public String summaryFormat;
    public boolean valueSet;

    public IntegerListPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegerListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, eu.lorvebex.sdn.R.attr.dialogPreferenceStyle, 0);
        {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    androidx.preference.R.styleable.ListPreference,
                    eu.lorvebex.sdn.R.attr.dialogPreferenceStyle,
                    0);
            this.entries = TypedArrayUtils.getTextArray(a, androidx.preference.R.styleable.ListPreference_android_entries, androidx.preference.R.styleable.ListPreference_android_entries);
            int resId = a.getResourceId(androidx.preference.R.styleable.ListPreference_android_entryValues, 0);
            // entryValues must name a resource; without it values cannot be mapped to labels, so
            // construction fails with IllegalArgumentException.
            if (resId == 0)
                throw new IllegalArgumentException("IntegerListPreference: error - valueList is not specified");
            this.entryValues = a.getResources().getIntArray(resId);
        }
        {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    androidx.preference.R.styleable.Preference,
                    eu.lorvebex.sdn.R.attr.dialogPreferenceStyle,
                    0);
            this.summaryFormat = TypedArrayUtils.getString(a, androidx.preference.R.styleable.Preference_summary, androidx.preference.R.styleable.Preference_android_summary);
            a.recycle();
        }
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current field value is the fallback for a missing stored int;
        // otherwise defaultValue must be a non-null Integer, as returned by onGetDefaultValue.
        int value = restorePersistedValue ? getPersistedInt(this.value) : (Integer) defaultValue;
        boolean changed = this.value != value;
        if (changed || !this.valueSet) {
            this.value = value;
            this.valueSet = true;
            persistInt(value);
            if (changed) notifyChanged();
        }
    }

    @Override
    public final void setSummary(CharSequence summary) {
        super.setSummary(summary);
        // Keeps summaryFormat in step with whatever summary was set, so getSummary formats with the latest
        // text.
        if (summary == null && this.summaryFormat != null) {
            this.summaryFormat = null;
        } else if (summary != null && !summary.equals(this.summaryFormat)) {
            this.summaryFormat = ((String) summary).toString();
        }
    }

    @Override
    public final CharSequence getSummary() {
        int val = this.value;
        int pos = -1;
        if (this.entryValues != null) {
            // Scans from the last index down, so if a value occurs twice the later entry's label
            // is used. Example: entryValues [10, 20, 30] and entries [Low, Mid, High] with value
            // 20 give pos 1 and label Mid; value 25 matches nothing and gives an empty label.
            for (int i = this.entryValues.length - 1; i >= 0; i--) {
                if (this.entryValues[i] == val) {
                    pos = i;
                    break;
                }
            }
        }
        CharSequence value = (pos >= 0 && this.entries != null) ? this.entries[pos] : null;
        // With no format the plain superclass summary is returned; otherwise summaryFormat "Size:
        // %s" with label Mid gives "Size: Mid".
        if (this.summaryFormat == null) return super.getSummary();
        else return String.format(this.summaryFormat, value == null ? "" : value);
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        // A missing or non-integer default attribute falls back to 0.
        return a.getInt(index, 0);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The class check is exact: states of any other class, subclasses included, go straight to
        // the superclass.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Same persist-and-notify rule as onSetInitialValue.
        int value = savedState.value;
        boolean changed = this.value != value;
        if (changed || !this.valueSet) {
            this.value = value;
            this.valueSet = true;
            persistInt(value);
            if (changed) notifyChanged();
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so only the superclass state is
        // kept.
        if (isPersistent()) return superState;
        SavedState myState = new SavedState(superState);
        myState.value = this.value;
        return myState;
    }

    public static final class SavedState extends Preference.BaseSavedState {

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
        public int value;

        public SavedState(Parcel source) {
            super(source);
            this.value = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // The int is written after the superclass data and read back in the same order by
            // SavedState(Parcel).
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
        }
    }
}
