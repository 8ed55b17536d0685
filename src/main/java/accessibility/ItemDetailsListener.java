package accessibility;

import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import java.text.DateFormat;

import core.task.ExclusionFilter;
import core.task.StorageFile;
import app.explorer.ItemOptionsDialog;

/**
 * The item dialog's details button: kind 1 shows the file's path, size, modification date,
 * permissions and owner on the button itself.
 */
public final class ItemDetailsListener implements View.OnClickListener {
    public final StorageFile item;
    public final ItemOptionsDialog dialog;
    public final Button button;
    public final int kind;

    public ItemDetailsListener(StorageFile item, ItemOptionsDialog dialog, Button button, int kind) {
        this.item = item;
        this.dialog = dialog;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // One line each for path, size, short date and time, and permissions, then owner:group
        // when an owner is known.
        StringBuilder details = new StringBuilder(item.getPath());
        details.append('\n').append(Formatter.formatFileSize(button.getContext(), item.length()));
        details.append('\n').append(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(item.getLastModified()));
        details.append('\n').append(ExclusionFilter.toPermissionString(item.getPermissions()));
        if (item.getOwnerName() != null) {
            details.append(' ').append(item.getOwnerName()).append(':').append(item.getGroupName());
        }
        button.setText(details.toString());
        // The listener removes itself, so the details are built once and later taps do nothing.
        button.setOnClickListener(null);
    }
}
