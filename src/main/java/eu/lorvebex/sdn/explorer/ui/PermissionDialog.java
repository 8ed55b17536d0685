/*
 * Tracks Unix permission bits for one or more explorer entries from nine read, write and execute
 * checkboxes and shows the result as a type prefix, an rwx string and three digits. Each checkbox
 * change adjusts the owner, group or other total and redraws the display. getMode returns the
 * three totals as one decimal number.
 */
package eu.lorvebex.sdn.explorer.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;

import core.task.ExclusionFilter;

import explorer.ExplorerObject;

import app.filter.FilterCallback;

public class PermissionDialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * The entries whose permissions are being edited; only their count and, for one entry, its
     * type affect the display.
     */
    public final ArrayList<ExplorerObject> files;
    public PermissionListener listener;
    /**
     * Each total is a sum of read 4, write 2 and execute 1, so it starts at 0 and follows the
     * checkboxes only if every change is reported here.
     */
    public int ownerBits;
    public int groupBits;
    public int otherBits;

    @BindView(R.id.owner_read) CheckBox ownerRead;
    @BindView(R.id.owner_write) CheckBox ownerWrite;
    @BindView(R.id.owner_execute) CheckBox ownerExecute;
    @BindView(R.id.group_read) CheckBox groupRead;
    @BindView(R.id.group_write) CheckBox groupWrite;
    @BindView(R.id.group_execute) CheckBox groupExecute;
    @BindView(R.id.other_read) CheckBox otherRead;
    @BindView(R.id.other_write) CheckBox otherWrite;
    @BindView(R.id.other_execute) CheckBox otherExecute;
    @BindView(R.id.permission_display) TextView permissionDisplay;

    public PermissionDialog(FragmentActivity activity, ArrayList<ExplorerObject> files) {
        this.files = files;
    }

    public final int getMode() {
        // Joins the digits as text and parses them as decimal: owner 7, group 5, other 5 give
        // "755" and the int 755, not the octal value 493.
        return Integer.valueOf(ownerBits + "" + groupBits + otherBits);
    }

    public final void updateDisplay() {
        String prefix;
        // A single entry gives d for a directory, l for a symlink and - otherwise; any other
        // count, including zero, gives ?.
        if (files.size() == 1) {
            ExplorerObject item = files.get(0);
            if (item.isDirectory()) {
                prefix = "d";
            } else if (item.isSymlink()) {
                prefix = "l";
            } else {
                prefix = "-";
            }
        } else {
            prefix = "?";
        }
        permissionDisplay.setText(prefix);
        // The bits are packed as octal digits here: 7, 5 and 5 give 448 + 40 + 5 = 493, which is
        // 0755.
        permissionDisplay.append(ExclusionFilter.toPermissionString(ownerBits << 6 | groupBits << 3 | otherBits));
        // Appends the digits in brackets, for example " (755)".
        permissionDisplay.append(" (" + ownerBits + groupBits + otherBits + ")");
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // These locals are reset on every call, so flipping one box changes only its own weight.
        int writeBit = 2;
        int readBit = 4;
        int executeBit = 1;
        switch (compoundButton.getId()) {
            case R.id.owner_read:
                // Unchecking subtracts the same weight that checking added, so checking a box and
                // then unchecking it leaves the total unchanged.
                if (!isChecked) {
                    readBit = -4;
                }
                ownerBits += readBit;
                break;
            case R.id.owner_write:
                if (!isChecked) {
                    writeBit = -2;
                }
                ownerBits += writeBit;
                break;
            case R.id.owner_execute:
                if (!isChecked) {
                    executeBit = -1;
                }
                ownerBits += executeBit;
                break;
            case R.id.group_read:
                if (!isChecked) {
                    readBit = -4;
                }
                groupBits += readBit;
                break;
            case R.id.group_write:
                if (!isChecked) {
                    writeBit = -2;
                }
                groupBits += writeBit;
                break;
            case R.id.group_execute:
                if (!isChecked) {
                    executeBit = -1;
                }
                groupBits += executeBit;
                break;
            case R.id.other_read:
                if (!isChecked) {
                    readBit = -4;
                }
                otherBits += readBit;
                break;
            case R.id.other_write:
                if (!isChecked) {
                    writeBit = -2;
                }
                otherBits += writeBit;
                break;
            case R.id.other_execute:
                if (!isChecked) {
                    executeBit = -1;
                }
                otherBits += executeBit;
                break;
        }
        // The display is refreshed even for an id that matched no case, in which case no total
        // changes.
        updateDisplay();
    }

    public interface PermissionListener extends FilterCallback {

    }
}
