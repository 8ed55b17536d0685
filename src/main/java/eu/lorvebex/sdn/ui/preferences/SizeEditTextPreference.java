/*
 * A dialog preference holding a long size value, with min, max and default read from XML
 * attributes. setValue is the one path that changes the value, used by both onSetInitialValue and
 * onRestoreInstanceState, and it writes to storage only when the stored number differs. A
 * SavedState carries the value across recreation only when the preference is not persistent.
 */
package eu.lorvebex.sdn.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

@SuppressWarnings("WeakerAccess")
public final class SizeEditTextPreference extends DialogPreference {
    public final long max;
    public final long min;
    public long defaultValue;
    public long value;
    public boolean valueSet;

    public SizeEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: 2 is min, 1 is max, 0 is the default. A missing or
        // unparsable string keeps its fallback of min 0, max Long.MAX_VALUE or default 0; for
        // example a max of "abc" yields Long.MAX_VALUE.
        TypedArray a = getContext().obtainStyledAttributes(attrs, eu.lorvebex.sdn.R.styleable.SizeEditTextPreference);

        String minString = a.getString(2);
        long parsedMin = 0L;
        if (minString != null) {
            try {
                parsedMin = Long.parseLong(minString);
            } catch (Exception e) {
                parsedMin = 0L;
            }
        }
        min = parsedMin;

        String maxString = a.getString(1);
        long parsedMax = Long.MAX_VALUE;
        if (maxString != null) {
            try {
                parsedMax = Long.parseLong(maxString);
            } catch (Exception e) {
            }
        }
        max = parsedMax;

        String defaultString = a.getString(0);
        long parsedDefault = 0L;
        if (defaultString != null) {
            try {
                parsedDefault = Long.parseLong(defaultString);
            } catch (Exception e) {
            }
        }
        defaultValue = parsedDefault;
        a.recycle();
    }

    /**
     * The text shown above the size field: the preference's dialog message.
     */
    public CharSequence getDescription() {
        return getDialogMessage();
    }

    @Override
    public final void onSetInitialValue(Object initialValue) {
        // A null initial value, which onGetDefaultValue returns for a missing or invalid default,
        // becomes 0 as the fallback for an empty store.
        setValue(getPersistedLong(initialValue != null ? (Long) initialValue : 0L));
    }

    @Override
    public final void setDefaultValue(Object cDefaultValue) {
        // Only Long values are accepted; any other type fails this cast before the superclass sees
        // it.
        defaultValue = (Long) cDefaultValue;
        super.setDefaultValue(cDefaultValue);
    }

    public final void setValue(long cValue) {
        boolean changed = value != cValue;
        if (changed || !valueSet) {
            value = cValue;
            valueSet = true;
            // ~cValue never equals cValue, so it works as a sentinel: if nothing is stored,
            // getPersistedLong returns it and the value is written. Example: cValue 5 with an
            // empty store reads -6, which differs, so 5 is persisted; if 5 is already stored the
            // write is skipped.
            if (shouldPersist() && cValue != getPersistedLong(~cValue)) {
                // Written to the preference's data store when it has one, else to its
                // SharedPreferences.
                persistLong(cValue);
            }
            if (changed) notifyChanged();
        }
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        String s = a.getString(index);
        try {
            // Example: "1048576" gives the Long 1048576; an unparsable string gives null like a
            // missing one.
            return s != null ? Long.valueOf(s) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState carries a value; any other state goes to the superclass
        // unchanged and leaves the value alone.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = value;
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
        public long value;

        public SavedState(Parcel source) {
            super(source);
            // Read in the order writeToParcel writes: superclass data first, then the long.
            value = source.readLong();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(value);
        }
    }
}
