/*
 * Keeps the rename dialog's positive button in step with the typed text, enabling it only when the
 * text differs from the fragment's origName.
 */
package app.explorer

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog

internal class RenameTextWatcher(private val mDialog: AlertDialog, private val mFragment: RenameFragment) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable) {
        val positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // The comparison is exact and case-sensitive, so "A.txt" against "a.txt" enables the
        // button.
        positiveButton.isEnabled = (editable.toString() != mFragment.origName)
    }
}
