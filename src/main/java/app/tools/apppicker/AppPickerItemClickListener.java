/*
 * Click handler for the app picker list: it looks up the tapped entry in the adapter's filtered
 * items, passes it to the selection callback, then closes the dialog.
 */
package app.tools.apppicker;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;

import eu.lorvebex.sdn.tools.clutter.report.AppPickerDialog;

import kotlin.jvm.functions.Function1;
import checks.Preconditions;

public final class AppPickerItemClickListener implements AdapterView.OnItemClickListener {
    public final AppPickerDialog.Adapter adapter;
    public final Function1<AppInfo, Unit> callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public AppPickerItemClickListener(AppPickerDialog.Adapter appPickerDialog$Adapter, AddSuggestedOwnerFunction function1, androidx.appcompat.app.AlertDialog alertDialog) {
        this.adapter = appPickerDialog$Adapter;
        this.callback = function1;
        this.dialog = alertDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppPickerDialog.Adapter appPickerDialog$Adapter = this.adapter;
        Preconditions.checkNotNullParameter("$adapter", appPickerDialog$Adapter);
        Function1<AppInfo, Unit> function1 = this.callback;
        Preconditions.checkNotNullParameter("$callback", function1);
        androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
        Preconditions.checkNotNullParameter("$alertDialog", alertDialog);
        // Indexing filteredItems rather than the full list keeps the position in step with what
        // the user sees while a search filter is active.
        function1.invoke((AppInfo) appPickerDialog$Adapter.filteredItems.get(position));
        // Dismissing comes after the callback, so the callback runs while the dialog is still
        // showing, and an exception from it leaves the dialog open.
        alertDialog.dismiss();
    }
}
