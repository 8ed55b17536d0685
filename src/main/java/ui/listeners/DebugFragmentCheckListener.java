/*
 * Handles checked-state changes for switches on the debug screen, with the action chosen by the
 * kind passed to the constructor. Kind 0 stores the root-disabled preference through the
 * fragment's RootManager. Kind 1 stores the pro-check-disabled preference through UpgradeControl.
 * Any other kind unchecks the button and asks for a password in a dialog. In both preference cases
 * the stored value is exactly isChecked.
 */
package ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.core.RootManager;
import app.dialog.DialogClickListener;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.DebugFragment;
import checks.Preconditions;
import upgrade.UpgradeControl;

public final class DebugFragmentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final DebugFragment fragment;

    public DebugFragmentCheckListener(DebugFragment debugFragment, int kind) {
        this.kind = kind;
        this.fragment = debugFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        DebugFragment debugFragment = this.fragment;
        // 0: root toggle, 1: pro check toggle, otherwise: password prompt
        switch (kind) {
            case 0:
                Preconditions.checkParameterNotNull("this$0", debugFragment);
                RootManager rootManager = debugFragment.rootManager;
                if (rootManager != null) {
                    // apply writes to disk in the background, while reads through the same
                    // SharedPreferences object see the new value at once.
                    rootManager.prefs.edit().putBoolean("main.root.disabled", isChecked).apply();
                    return;
                } else {
                    // An unset rootManager ends the callback with an exception instead of silently
                    // skipping the write; the same holds for upgradeControl below.
                    Preconditions.throwUninitialized("rootManager");
                    throw null;
                }
            case 1:
                Preconditions.checkParameterNotNull("this$0", debugFragment);
                UpgradeControl upgradeControl = debugFragment.upgradeControl;
                if (upgradeControl != null) {
                    upgradeControl.prefs.edit().putBoolean("main.debug.disableprocheck", isChecked).apply();
                    return;
                } else {
                    Preconditions.throwUninitialized("upgradeControl");
                    throw null;
                }
            default:
                Preconditions.checkParameterNotNull("this$0", debugFragment);
                // The switch is set back to off before the prompt opens; what happens next depends
                // on the DialogClickListener that gets the input field.
                compoundButton.setChecked(false);
                // Inflated with a null parent, so the layout root's layout params are not applied.
                // The EditText with id input is handed to the OK handler.
                View dialogView = LayoutInflater.from(debugFragment.getContext()).inflate(R.layout.explorer_edittext_for_dialog_view, null);
                EditText editText = (EditText) dialogView.findViewById(R.id.input);
                AlertDialog.Builder builder = new AlertDialog.Builder(debugFragment.requireContext());
                builder.setView(dialogView);
                builder.setTitle("Password?");
                builder.setPositiveButton(R.string.button_ok, new DialogClickListener(13, editText, builder));
                // Cancel has no listener, so pressing it only closes the dialog.
                builder.setNegativeButton(R.string.button_cancel, null);
                builder.show();
                return;
        }
    }
}
