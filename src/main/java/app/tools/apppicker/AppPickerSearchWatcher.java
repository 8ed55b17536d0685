/*
 * Watches the picker's search field: after each edit it sets the field's icons, adding a close
 * icon on the right only while there is text, and passes the current text to the adapter's filter.
 * Only afterTextChanged does any work; the other two callbacks just check their argument.
 */
package app.tools.apppicker;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Filter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.clutter.report.AppPickerDialog;

import checks.Preconditions;

public final class AppPickerSearchWatcher implements TextWatcher {
    public final AppPickerDialog.Adapter adapter;
    public final EditText searchField;

    public AppPickerSearchWatcher(EditText editText, AppPickerDialog.Adapter appPickerDialog$Adapter) {
        this.searchField = editText;
        this.adapter = appPickerDialog$Adapter;
    }

    public void afterTextChanged(Editable editable) {
        Preconditions.checkNotNullParameter("s", editable);
        // An empty field (length 0) shows the search icon alone; any text at all adds the close
        // icon at the end.
        boolean hasText = editable.length() > 0;
        EditText editText = this.searchField;
        if (hasText) {
            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0,
                    R.drawable.ic_close_white_24dp, 0);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0, 0, 0);
        }
        AppPickerDialog.Adapter appPickerDialog$Adapter = this.adapter;
        // The filter is created on the first edit and stored on the adapter, so later edits reuse
        // the same instance.
        if (appPickerDialog$Adapter.filter == null) {
            appPickerDialog$Adapter.filter = appPickerDialog$Adapter.new AdapterFilter();
        }
        Filter filter = appPickerDialog$Adapter.filter;
        Preconditions.checkNotNull(filter);
        // Android's Filter does its work off the calling thread and publishes results later, so
        // the list may change after this method returns.
        filter.filter(editable.toString());
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Preconditions.checkNotNullParameter("s", charSequence);
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Preconditions.checkNotNullParameter("s", charSequence);
    }
}
