package eu.lorvebex.sdn.tools.clutter.report;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

/**
 * Binds the clutter report form's views onto the fragment's fields.
 */
public final class ReportFragment_ViewBinding implements Unbinder {
    public ReportFragment target;

    /**
     * A view missing from the layout leaves its field null. The containers and the placeholder are
     * bound as plain Views, because only their visibility is needed.
     */
    public ReportFragment_ViewBinding(ReportFragment target, View source) {
        this.target = target;

        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.suggestOwnersButton = (Button) source.findViewById(R.id.suggested_owners_button);
        target.container = source.findViewById(R.id.container);
        target.placeHolder = source.findViewById(R.id.placeholder);
        target.targetPath = (TextView) source.findViewById(R.id.target_path);
        target.containerSuggestedOwners = source.findViewById(R.id.container_suggestedowner);
        target.containerCurrentOwners = source.findViewById(R.id.container_currentowner);
        target.suggestedOwnerList = (SDMRecyclerView) source.findViewById(R.id.suggestedowner_list);
        target.currentOwnerList = (SDMRecyclerView) source.findViewById(R.id.currentowner_list);
        target.commentInput = (EditText) source.findViewById(R.id.comment_input);
        target.keeperBox = (CheckBox) source.findViewById(R.id.filekeeper_checkbox);
    }

    @Override
    public final void unbind() {
        // A second unbind throws. Only the reference is dropped; the fragment's view fields keep
        // their values.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
    }
}
