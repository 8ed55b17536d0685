/*
 * Assigns an EntryBox's bound view fields by looking up their ids in the source view, and sets
 * them back to null on unbind, which may be called only once.
 */
package eu.lorvebex.sdn.ui.entrybox;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.LLListView;

public class EntryBox_ViewBinding implements Unbinder {
    public EntryBox target;

    public EntryBox_ViewBinding(EntryBox target, View source) {
        this.target = target;
        target.title = (TextView) source.findViewById(R.id.pathbox_title);
        target.helpButton = source.findViewById(R.id.pathbox_help);
        target.addButton = source.findViewById(R.id.pathbox_add);
        target.listView = (LLListView) source.findViewById(R.id.pathbox_list);
        target.emptyView = (TextView) source.findViewById(R.id.basepath_empty);
    }

    @Override
    public final void unbind() {
        EntryBox target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a second unbind hit the IllegalStateException branch.
            this.target = null;
            target.title = null;
            target.helpButton = null;
            target.addButton = null;
            target.listView = null;
            target.emptyView = null;
        }
    }
}
