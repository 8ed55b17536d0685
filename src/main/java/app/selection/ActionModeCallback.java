package app.selection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The action mode of a SelectionController: hands each call on to the controller's callback and,
 * when the mode ends, forgets it and clears the selection.
 */
public class ActionModeCallback implements ActionMode.Callback {
    public final SelectionController controller;

    public ActionModeCallback(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ActionMode.Callback callback = controller.getCallback();
        // With no callback the mode still starts; prepare and item clicks then report false.
        return callback == null || callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        ActionMode.Callback callback = controller.getCallback();
        return callback != null && callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ActionMode.Callback callback = controller.getCallback();
        return callback != null && callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ActionMode.Callback callback = controller.getCallback();
        if (callback != null) callback.onDestroyActionMode(mode);
        // Runs after the controller's callback, so that callback still sees the mode and the
        // selection.
        controller.setActionMode(null);
        controller.clearSelection();
        // Rebinding every row clears the selection marks left on them.
        if (controller.getAdapter() != null) controller.getAdapter().notifyDataSetChanged();
    }
}
