/*
 * Builds a rename dialog whose text field starts with the name taken from the "path" argument, and
 * enables the Rename button only while the text differs from that name. onCreateDialog sets
 * origName before attaching RenameTextWatcher, because the watcher reads origName on every edit.
 * onResume sets the starting button state, and the typed text is saved under "input" so a
 * recreated dialog shows it instead of the original name. Both buttons get the same numeric code,
 * and the positive one also gets this fragment and the path.
 */
package app.explorer

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dialog.DialogClickListener
import dialogs.DialogCloseListener
import eu.lorvebex.sdn.R
import java.io.File

class RenameFragment : DialogFragment() {
    interface OnRenameListener {
        fun onRename(oldName: String, newName: String)
    }

    lateinit var renameInput: EditText
    lateinit var origName: String
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val inflater = requireActivity().layoutInflater
        val layout = inflater.inflate(R.layout.explorer_dialog_simple_padded_edittext, null) as ViewGroup
        this.renameInput = layout.findViewById(R.id.editText)!!
        this.renameInput.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // A missing "path" argument makes this !! throw while the dialog is being built.
        val path = arguments!!.getString("path")!!
        // Only the last path segment is kept, so "/sdcard/a.txt" gives "a.txt".
        this.origName = File(path).name
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(layout)
        builder.setTitle(File(path).name)
        builder.setNegativeButton(context!!.getText(R.string.button_cancel),
                DialogCloseListener(11))
        builder.setPositiveButton(context!!.getText(R.string.button_rename),
                DialogClickListener(11, this, path))
        val dialog = builder.create()
        val text = when (savedInstanceState) {
            null -> origName
            else -> savedInstanceState.getString("input")
        }
        renameInput.setText(text)
        renameInput.addTextChangedListener(RenameTextWatcher(dialog, this))
        return dialog
    }

    override fun onResume() {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // This runs here because AlertDialog.getButton can return null until the dialog is shown.
        // For example, restored text "a.txt" with origName "a.txt" leaves the button disabled.
        positiveButton.isEnabled = (renameInput.text.toString() != origName)
        super.onResume()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString("input", renameInput.text.toString())
        super.onSaveInstanceState(savedInstanceState)
    }
}
