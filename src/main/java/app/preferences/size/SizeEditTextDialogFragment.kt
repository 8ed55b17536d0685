/*
 * Shows a SizeEditTextPreference's value in a dialog with a label and a number-only EditText,
 * checks edits through SizeTextWatcher, and on a positive close parses the text and stores it.
 * input is lateinit and is set only in onPrepareDialogBuilder, which must run before
 * onDialogClosed or the watcher touch it.
 */
package app.preferences.size

import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat as b_2
import eu.lorvebex.sdn.ui.preferences.SizeEditTextPreference
import util.StringUtils

class SizeEditTextDialogFragment : b_2() {
    lateinit var input: EditText

    val sizePreference: SizeEditTextPreference
        get() = preference as SizeEditTextPreference

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // The watcher disables OK on empty text and resets unparsable or out-of-range text to
            // the default.
            val size = java.lang.Long.parseLong(input.text.toString())
            sizePreference.setValue(size)
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.VERTICAL
        val margin = StringUtils.dpToPx(requireContext(), 24f)
        linearLayout.setPadding(margin, 0, margin, 0)

        val labelView = TextView(requireContext())
        if (sizePreference.description != null) {
            labelView.text = sizePreference.description
        }
        linearLayout.addView(labelView)

        input = EditText(requireContext())
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.addTextChangedListener(SizeTextWatcher(this, labelView))
        linearLayout.addView(input, LinearLayout.LayoutParams(-1, -2))
        // This is set after the watcher is attached, so the initial value also passes its range
        // check and label update.
        input.setText(java.lang.Long.toString(sizePreference.value))
        builder.setView(linearLayout)
        builder.setNegativeButton(null, null)
    }
}
