/*
 * Pairs a regex field with a test-text field, classifies the pair as a RegexState and colours the
 * test field to match. updateState does the work: it compiles the regex, checks whether the whole
 * test text matches, and records MATCH, NO_MATCH or INVALID. setPattern and setTestInput fill a
 * field and then re-evaluate, and getPattern re-evaluates before compiling. This class writes only
 * regexState, not the texts, to its saved state.
 */
package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import timber.log.Timber;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.regex.Pattern;

public class RegexEditorView extends LinearLayout {
    public static final String TAG = App.d("RegexEditorView");

    @BindView(R.id.regexinput)
    EditText mRegexInput;
    @BindView(R.id.regexinput_label)
    TextView mRegexLabel;
    @BindView(R.id.testinput)
    EditText mTestInput;
    @BindView(R.id.testinput_label)
    TextView mTestLabel;
    public DataListener dataListener;
    /**
     * Starts as EMPTY; updateState never assigns EMPTY, so it lasts only until the first
     * evaluation or a restore.
     */
    public RegexState regexState = RegexState.EMPTY;

    public RegexEditorView(Context context) {
        super(context, null, -1);
        LayoutInflater.from(context).inflate(R.layout.extra_regexeditor_view, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);

        // Listeners
        RegexWatcher watcher = new RegexWatcher(this);
        mRegexInput.addTextChangedListener(watcher);
        mTestInput.addTextChangedListener(watcher);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        // Stores the state enum alongside the superclass state; SavedState writes it by name.
        state.regexState = this.regexState;
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // super gets its own nested state back before regexState is restored.
        this.regexState = savedState.regexState;
    }

    public final void updateState() {
        try {
            String regEx = this.mRegexInput.getText().toString();
            // An empty regex counts as NO_MATCH and leaves the test field's background colour
            // unchanged.
            if (TextUtils.isEmpty(regEx)) {
                this.regexState = RegexState.NO_MATCH;
                return;
            } else if (Pattern.compile(regEx).matcher(this.mTestInput.getText().toString()).matches()) {
                this.mTestInput.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                this.regexState = RegexState.MATCH;
                return;
            } else {
                this.mTestInput.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange));
                this.regexState = RegexState.NO_MATCH;
                return;
            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).d(e);
        }
        this.mTestInput.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
        this.regexState = RegexState.INVALID;
    }

    public Pattern getPattern() {
        updateState();
        // Only INVALID yields null. Otherwise the text is compiled again; non-empty text has just
        // compiled without error in updateState.
        if (getRegexState() == RegexState.INVALID) {
            return null;
        }
        return Pattern.compile(getPatternString());
    }

    public String getPatternString() {
        return this.mRegexInput.getText().toString();
    }

    public RegexState getRegexState() {
        return this.regexState;
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void setPattern(Pattern pattern) {
        // Pattern.toString gives the source regex, and a null pattern clears the field.
        this.mRegexInput.setText(pattern != null ? pattern.toString() : null);
        updateState();
    }

    public void setTestInput(String testStr) {
        this.mTestInput.setText(testStr);
        updateState();
    }

    public interface DataListener {
    }

    public enum RegexState {
        EMPTY,
        INVALID,
        MATCH,
        NO_MATCH
    }

    public static final class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public RegexState regexState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Reads back the enum name written by writeToParcel; both must keep the same order
            // after the superclass state.
            this.regexState = RegexState.valueOf(in.readString());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.regexState.toString());
        }
    }
}
