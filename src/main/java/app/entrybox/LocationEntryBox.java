/*
 * Edits a single Location through a spinner that lists an empty choice followed by the names of
 * the locations given to the constructor. createView builds the spinner, preselects the current
 * data and, on each selection, sets whether the dialog's positive button is enabled. getData maps
 * the selected name back to a Location, or to null for the empty choice.
 */
package app.entrybox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import util.StringUtils;

import layout.Layouts;

public final class LocationEntryBox extends EntryDataEditor {
    public Spinner spinner;
    /**
     * Duplicate constructor arguments collapse here, and HashSet iteration order is unspecified,
     * so the spinner order need not follow the argument order.
     */
    public final HashSet locations = new HashSet();

    public LocationEntryBox(Location... locationArr) {
        Collections.addAll(this.locations, locationArr);
    }

    @Override
    public final View createView() {
        int padding = StringUtils.dpToPx(getContext(), 16.0f);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(padding, padding, padding, 0);
        Spinner spinner = new Spinner(getContext());
        this.spinner = spinner;
        spinner.setLayoutParams(new Layouts.LayoutParams(-1));
        linearLayout.addView(this.spinner);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item);
        // Position 0 is the empty string, which stands for no location; getData turns it into
        // null.
        arrayAdapter.add("");
        Iterator it = this.locations.iterator();
        while (it.hasNext()) {
            arrayAdapter.addAll(((Location) it.next()).name());
        }
        this.spinner.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        Location location = (Location) this.data;
        if (location != null) {
            // Opens the spinner on the current location's name instead of the empty entry.
            this.spinner.setSelection(arrayAdapter.getPosition(location.name()));
        }
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                EntryDataEditor entryDataEditor = LocationEntryBox.this;
                // Enabled when an existing location is switched to a different entry. Example:
                // data is null and i is 0 gives false, while data is null and i is 2 gives true
                // through the check below.
                boolean enabled = (entryDataEditor.data == null || ((String) arrayAdapter.getItem(i)).equals(((Location) entryDataEditor.data).name())) ? false : true;
                if (entryDataEditor.data == null && i != 0) {
                    enabled = true;
                }
                AlertDialog dialog = entryDataEditor.dialog;
                dialog.getButton(-1).setEnabled(enabled);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return linearLayout;
    }

    @Override
    public final Object getData() {
        String str = (String) this.spinner.getSelectedItem();
        if (str.isEmpty()) {
            return null;
        }
        // valueOf needs the exact constant name, which holds because every non-empty entry came
        // from name().
        return Location.valueOf(str);
    }
}
