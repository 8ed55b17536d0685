/*
 * After each edit, enables the dialog's OK button only for non-empty text and replaces unparsable
 * or out-of-range numbers with the preference's default. When the preference has no description,
 * it shows the value as a formatted file size in the label.
 */
package app.preferences.size

import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal class SizeTextWatcher(val preference: SizeEditTextDialogFragment, val sizeView: TextView) : TextWatcher {


    override fun afterTextChanged(editable: Editable) {
        val dialog: Dialog? = preference.dialog
        if (dialog is AlertDialog) {
            val okButton: Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // This keeps onDialogClosed from parsing an empty string.
            okButton.isEnabled = editable.isNotEmpty()
        }
        if (editable.isNotEmpty()) {
            // Out-of-range or unparsable input falls back to the default value
            try {
                val value = java.lang.Long.parseLong(editable.toString())

                // Bounds are inclusive: with min 1, max 100 and default 10, typing 150 resets the
                // text to 10.
                if (value > preference.sizePreference.max || value < preference.sizePreference.min) {
                    // setText re-enters afterTextChanged with the default, and that nested call
                    // accepts it when it lies within min..max.
                    preference.input.setText(
                        java.lang.Long.toString(
                            preference.sizePreference.defaultValue
                        )
                    )
                }
            } catch (ex: NumberFormatException) {
                // Reached for a digit string too long to fit in a Long.
                preference.input.setText(
                    java.lang.Long.toString(
                        preference.sizePreference.defaultValue
                    )
                )
            }

            if (preference.sizePreference.description.isNullOrEmpty()) {
                // Parses the input's current text rather than editable, since a reset above may
                // have changed it.
                sizeView.text = Formatter.formatFileSize(
                    preference.requireContext(),
                    java.lang.Long.parseLong(preference.input.text.toString())
                )
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
}
