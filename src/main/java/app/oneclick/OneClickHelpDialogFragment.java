/*
 * Builds a cancelable help dialog around an inflated layout whose six help buttons all share one
 * ClickDispatcher, so telling the buttons apart is left to that dispatcher. onCreateDialog wires
 * every listener before handing the view to an AlertDialog builder, which titles the dialog with
 * the navigation help string.
 */
package app.oneclick;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import accessibility.ClickDispatcher;
import eu.lorvebex.sdn.R;

public class OneClickHelpDialogFragment extends DialogFragment {

    public static final int ZERO_VALUE = 0;
    /**
     * One dispatcher, built with 15 and this fragment, serves all six buttons.
     */
    public final ClickDispatcher clickListener = new ClickDispatcher(15, this);

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the view is given to the dialog rather than attached
        // to a container; the lint annotation silences the warning for that.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.oneclick_dialog_helpbox_view, null);
        ((Button) view.findViewById(R.id.help_quabefen)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.help_garbenex)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.help_garriren)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.help_duplicates)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.help_databases)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.help_general)).setOnClickListener(clickListener);
        // requireNonNull throws a NullPointerException if the fragment has no activity at this
        // point.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setCancelable(true);
        builder.setView(view);
        builder.setTitle(R.string.navigation_label_help);
        // The dialog is only built here; DialogFragment shows the returned instance itself.
        return builder.create();
    }
}
