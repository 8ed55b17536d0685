/*
 * Binds the views of one explorer list row to the holder's fields by id, and clears them again in
 * unbind. The constructor must run before unbind, and unbind may run only once per binding.
 */
package eu.lorvebex.sdn.explorer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class ExplorerAdapter$ExplorerViewHolder_ViewBinding implements Unbinder {
    public ExplorerAdapter.ExplorerViewHolder target;

    public ExplorerAdapter$ExplorerViewHolder_ViewBinding(ExplorerAdapter.ExplorerViewHolder target, View view) {
        this.target = target;
        // findViewById returns null when an id is missing from the inflated layout; the holder's
        // bind then reports that field as uninitialized.
        target.previewImage = (ImageView) view.findViewById(R.id.preview_image);
        target.placeholder = view.findViewById(R.id.preview_placeholder);
        target.name = (TextView) view.findViewById(R.id.name);
        target.size = (TextView) view.findViewById(R.id.size);
        target.modified = (TextView) view.findViewById(R.id.modified);
        target.permissions = (TextView) view.findViewById(R.id.permissions);
        target.ownerIcon = (ImageView) view.findViewById(R.id.owner);
        target.garriRenTag = (ImageView) view.findViewById(R.id.appcleanertag);
        target.garbeNexTag = (ImageView) view.findViewById(R.id.systemcleanertag);
        target.mountPointTag = (ImageView) view.findViewById(R.id.mountpointtag);
    }

    @Override
    public final void unbind() {
        ExplorerAdapter.ExplorerViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that the binding cannot be reused after this
        // point.
        this.target = null;
        target.previewImage = null;
        target.placeholder = null;
        target.name = null;
        target.size = null;
        target.modified = null;
        target.permissions = null;
        target.ownerIcon = null;
        target.garriRenTag = null;
        target.garbeNexTag = null;
        target.mountPointTag = null;
    }
}
