/*
 * Shows Corpse entries in a selectable RecyclerView list. The adapter creates ViewHolders that all
 * share one click listener, and each bind fills one row from a single Corpse: the file name, its
 * parent path, the formatted size, a location tag, a colored badge and a lock icon that is shown
 * when the file is not accessible. The info button gets a new InfoClickListener on every bind,
 * which carries the holder and the current item. Positions whose item is null cannot be selected.
 */
package eu.lorvebex.sdn.quabefen.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.SelectableAdapter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.ui.recyclerview.modular.TaskResultListDataAdapter;

import app.ui.actions.DismissListener;
import colors.ColorResolver;
import app.quabefen.settings.Corpse;
import androidx.core.graphics.drawable.DrawableCompat;
import app.forensics.OwnerInfo;

public final class QuabeFenAdapter extends TaskResultListDataAdapter<Corpse> implements SelectableAdapter {

    /**
     * The same listener instance is passed to every ViewHolder this adapter creates.
     */
    public final ClickListener clickListener;

    public QuabeFenAdapter(Context context, DismissListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public final boolean isSelectable(int position) {
        // Only positions that hold a non-null item can be selected.
        return getItem(position) != null;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView parent) {
        return new ViewHolder(parent, clickListener);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // Both casts assume that every holder came from onCreateViewHolder and that every item is
        // a Corpse.
        ViewHolder holder = (ViewHolder) viewHolder;
        Corpse item = (Corpse) getItem(position);
        holder.bind(item);
    }

    public interface ClickListener {
    }

    public static class ViewHolder extends BaseViewHolder implements Bindable<Corpse> {
        public final QuabeFenAdapter.ClickListener clickListener;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.path) TextView path;
        @BindView(R.id.size) TextView size;
        @BindView(R.id.tag) TextView tag;
        @BindView(R.id.lock) ImageView lock;
        @BindView(R.id.info) View infoButton;

        public ViewHolder(RecyclerView parent, QuabeFenAdapter.ClickListener clickListener) {
            super(R.layout.quabefen_main_adapter_item, parent);
            // ButterKnife.bind fills the @BindView fields from itemView, and bind() relies on them
            // being set, so this call has to run in the constructor before any bind.
            ButterKnife.bind(this, itemView);

            this.clickListener = clickListener;
        }

        @Override
        public final void bind(Corpse corpse) {
            // The name is the file's last path segment and the path is its parent, so
            // /sdcard/foo/bar.txt shows "bar.txt" above "/sdcard/foo".
            name.setText(corpse.file.getName());
            path.setText(corpse.file.getParent());
            // formatShortFileSize turns the byte count into a short localized string, so 1536000
            // bytes shows as about "1.5 MB".
            final String sizeStr = Formatter.formatShortFileSize(getContext(), corpse.getSize());
            size.setText(sizeStr);
            OwnerInfo info = corpse.ownerInfo;
            // When the owner info has a keeper, the tag is orange; otherwise it is white. Either
            // way the tag text is the location's enum name.
            if (info.hasKeeper()) {
                tag.setTextColor(ColorResolver.getColor(getContext(), R.color.orange));
            } else {
                tag.setTextColor(Color.WHITE);
            }
            tag.setText(corpse.getLocation().name());

            // Badge
            Context context = getContext();
            Object lock = ColorResolver.lock;
            Drawable img = DrawableCompat.wrap(context.getDrawable(R.drawable.oval_white));
            Drawable imgTinted;
            // The checks run in order, so a keeper wins over the location: a kept file on SDCARD
            // is red, not deep orange. Any location that appears in none of the lists falls
            // through to the default primary color.
            if (info.hasKeeper()) {
                // mutate() gives this drawable its own state before it is tinted, so other users
                // of the same resource keep their color. It returns the same instance, which is
                // why img, now tinted, is the drawable that gets shown.
                imgTinted = img.mutate();
                imgTinted.setTint(ColorResolver.getColor(getContext(), R.color.red));
            } else if (corpse.getLocation() == Location.SDCARD) {
                imgTinted = img.mutate();
                imgTinted.setTint(ColorResolver.getColor(getContext(), R.color.deep_orange));
            } else if (corpse.getLocation() == Location.PUBLIC_DATA || corpse.getLocation() == Location.PRIVATE_DATA || corpse.getLocation() == Location.DATA_SDEXT2) {
                imgTinted = img.mutate();
                imgTinted.setTint(ColorResolver.getColor(getContext(), R.color.yellow));
            } else if (corpse.getLocation() == Location.DALVIK_DEX || corpse.getLocation() == Location.PUBLIC_OBB || corpse.getLocation() == Location.PUBLIC_MEDIA || corpse.getLocation() == Location.DALVIK_PROFILE || corpse.getLocation() == Location.APP_APP || corpse.getLocation() == Location.MNT_SECURE_ASEC || corpse.getLocation() == Location.APP_APP_PRIVATE || corpse.getLocation() == Location.APP_ASEC || corpse.getLocation() == Location.APP_LIB) {
                imgTinted = img.mutate();
                imgTinted.setTint(ColorResolver.getColor(getContext(), R.color.green));
            } else {
                imgTinted = img.mutate();
                imgTinted.setTint(ColorResolver.getColor(getContext(), R.color.primary_default));
            }

            icon.setImageDrawable(img);

            // Access lock
            this.lock.setVisibility(corpse.accessible ? View.GONE : View.VISIBLE);

            // The listener is rebuilt on every bind, so a recycled row's info button points to the
            // item it shows now and not to one it showed before.
            infoButton.setOnClickListener(new InfoClickListener(this, corpse));
        }
    }
}
