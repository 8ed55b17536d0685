/*
 * Fills an overview card for one storage volume: a primary line of used and total space with
 * either a read-only marker or the free space, an icon tinted by free-space thresholds, and detail
 * rows for path, mount point, block device, filesystem, mount options and, in debug mode only, the
 * write access type. Rows are rebuilt from empty on every bind and closed with finishRows.
 */
package eu.lorvebex.sdn.overview.ui;

import app.data.StorageVolume;
import app.debug.DebugSettings2;
import androidx.core.graphics.drawable.DrawableCompat;
import app.model.NamedItem;
import colors.ColorResolver;
import core.task.AccessType;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;
import eu.lorvebex.sdn.ui.SelectableTextContainerView.Row;

import java.util.Iterator;

public class StorageInfoViewHolder extends OverviewViewHolder {
    @BindView(R.id.info_container) SelectableTextContainerView infos;

    public StorageInfoViewHolder(RecyclerView parent) {
        super(R.layout.overview_main_adapter_storageinfobox, parent);
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public final void bind(NamedItem baseItem) {
        infoBox.setCaption(baseItem.name);
        // The item must be a StorageVolume, otherwise this cast throws ClassCastException.
        StorageVolume info = (StorageVolume) baseItem;
        infos.clearRows();
        StringBuilder primary = new StringBuilder();
        primary.append(Formatter.formatFileSize(getContext(), info.storageType.getUsedSpace()));
        primary.append(" / ");
        primary.append(Formatter.formatFileSize(getContext(), info.storageType.totalSpace));
        // Read-only is shown only when there is no write access and the volume is an SD card or
        // portable location; a volume elsewhere without access still shows its free space.
        if (info.usage == AccessType.NONE && (info.storage.location == Location.SDCARD || info.storage.location == Location.PORTABLE )) {
            primary.append(" (");
            primary.append(getString(R.string.read_only));
            primary.append(")");
        } else {
            primary.append(" (");
            primary.append(getResources().getString(R.string.x_size_free, Formatter.formatShortFileSize(getContext(), info.storageType.freeSpace)));
            primary.append(")");
        }
        infoBox.setPrimary(primary.toString());

        Context context = getContext();
        Object lock = ColorResolver.lock;
        Drawable icon;
        // Wrapping and mutating gives this card its own drawable instance, so the tint set below
        // does not change other users of the same icon resource.
        icon = DrawableCompat.wrap(context.getDrawable(R.drawable.ic_sd_storage_white_24dp)).mutate();

        Storage mount = info.storage;

        // Critical is checked before low, so free space at or below both thresholds gets state_m3;
        // with critical 1 GB and low 5 GB, 500 MB free tints m3, 3 GB tints m2 and 8 GB tints p3.
        if (info.storageType.freeSpace <= info.criticalFreeSpace) {
            icon.setTint(getColor(R.color.state_m3));
        } else if (info.storageType.freeSpace <= info.lowFreeSpace) {
            icon.setTint(getColor(R.color.state_m2));
        } else {
            icon.setTint(getColor(R.color.state_p3));
        }

        infoBox.setIcon(icon);
        {
            Row content = new Row(getContext());
            content.title = "Location";
            content.text = mount.file.getPath();
            infos.addRow(content, false);
        }

        {
            Row content = new Row(getContext());
            content.title = "Mountpoint";
            content.text = mount.mount.path.getPath();
            infos.addRow(content, false);
        }

        {
            StringBuilder bd = new StringBuilder();
            bd.append(mount.mount.blockDevice);
            if (mount.hasFlags(Storage.Flag.EMULATED)) {
                bd.append(" (Emulated)");
            }
            Row content = new Row(getContext());
            content.title = "Blockdevice";
            content.text = bd.toString();
            infos.addRow(content, false);
        }

        {
            Row content = new Row(getContext());
            content.title = "Filesystem";
            content.text = mount.mount.fileSystemType.name();
            infos.addRow(content, false);
        }
        {
            StringBuilder options = new StringBuilder();
            // Joins the options with commas and no trailing separator, so rw and noatime become
            // "rw, noatime"; an empty option list yields an empty row.
            for (Iterator<String> iter = mount.mount.options.iterator(); iter.hasNext(); ) {
                options.append(iter.next());
                if (iter.hasNext()) {
                    options.append(", ");
                }
            }
            Row content = new Row(getContext());
            content.title = "Options";
            content.text = options.toString();
            // The second argument is true exactly when this is the final row, since the
            // access-type row follows only in debug mode.
            infos.addRow(content, !DebugSettings2.INSTANCE.isDebugEnabled());
        }

        if (DebugSettings2.INSTANCE.isDebugEnabled()) {
            StringBuilder bd = new StringBuilder(info.usage.name());
            // For SAF access the tree URI is appended on its own line, so safTreeUri must be
            // non-null in that case.
            if (info.usage == AccessType.SAF) {
                bd.append("\n(").append(mount.safTreeUri.toString()).append(")");
            }
            Row content = new Row(getContext());
            content.title = "Write access type";
            content.text = bd.toString();
            infos.addRow(content, false);
        }
        infos.finishRows();
    }
}
