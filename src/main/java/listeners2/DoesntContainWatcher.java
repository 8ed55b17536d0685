/*
 * Copies an edit box into the searcher's stored exclude term on each text change. The whole text
 * is saved as a one-element string set, and the stored value is cleared when the box is empty.
 */
package listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import searcher.SearcherSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DoesntContainWatcher implements TextWatcher {
    public final EditText input;
    public final SearcherSettings settings;

    public DoesntContainWatcher(EditText input, SearcherSettings settings) {
        super();
        this.input = input;
        this.settings = settings;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the widget rather than the editable argument; for an empty box it stores null,
        // which SharedPreferences treats as removing the key.
        if(this.input.getText().toString().isEmpty()) {
            this.settings.preferences.edit().putStringSet("searcher.search.doesntcontain", null).apply();
        }
        else {
            // The full text becomes one entry, so typing "tmp cache" stores {"tmp cache"}, not two
            // words.
            Set<String> value = Collections.singleton(this.input.getText().toString());
            // The immutable singleton is copied into a mutable HashSet before it is stored.
            this.settings.preferences.edit().putStringSet("searcher.search.doesntcontain", new HashSet<>(value)).apply();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
