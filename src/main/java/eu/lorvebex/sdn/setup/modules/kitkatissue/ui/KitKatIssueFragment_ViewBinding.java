/*
 * Fills KitKatIssueFragment's details button, storage path label and checkbox by their ids from
 * the inflated view, and unbind nulls all three plus the target.
 */
package eu.lorvebex.sdn.setup.modules.kitkatissue.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class KitKatIssueFragment_ViewBinding implements Unbinder {
    public KitKatIssueFragment target;

    public KitKatIssueFragment_ViewBinding(KitKatIssueFragment fragment, View view) {
        this.target = fragment;
        fragment.googleDetails = view.findViewById(R.id.show_details);
        fragment.storagePath = view.findViewById(R.id.storage_path);
        fragment.dontShowAgain = view.findViewById(R.id.dontshowagain);
    }

    @Override
    public final void unbind() {
        KitKatIssueFragment fragment = this.target;
        if (fragment != null) {
            // target is cleared first, so a later unbind falls through to the
            // IllegalStateException below.
            this.target = null;
            fragment.googleDetails = null;
            fragment.storagePath = null;
            fragment.dontShowAgain = null;
            return;
        }
        String str = "Bindings already cleared.";
        throw new IllegalStateException(str);
    }
}
