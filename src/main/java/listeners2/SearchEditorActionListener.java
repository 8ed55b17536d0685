/*
 * Turns keyboard editor actions into commands. Types 0 and 1 start a search on the searcher
 * fragment's presenter when the search action fires. Any other type treats the listener as a text
 * entry box and clicks its dialog's positive button on the done action.
 */
package listeners2;

import android.view.KeyEvent;
import android.widget.TextView;

import eu.lorvebex.sdn.searcher.ui.SearcherFragment;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

import app.entrybox.TextEntryBox;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    /**
     * A SearcherFragment for types 0 and 1, a TextEntryBox otherwise; a mismatch makes the cast
     * fail.
     */
    public final Object listener;

    public SearchEditorActionListener(int type, Object listener) {
        super();
        this.type = type;
        this.listener = listener;
        return;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        switch (this.type) {
            case 0: {
                // 3 = IME_ACTION_SEARCH
                if(actionId == 3) {
                    ((SearcherFragment)this.listener).presenter.search();
                    handled = true;
                }

                // Returning false for any other action leaves it to the text view's default
                // handling.
                return handled;
            }
            case 1: {
                if(actionId == 3) {
                    ((SearcherFragment)this.listener).presenter.search();
                    handled = true;
                }

                return handled;
            }
            default: {
                EntryDataEditor editor = (TextEntryBox)this.listener;
                // 6 = IME_ACTION_DONE, -1 = positive dialog button
                if(6 == actionId) {
                    // Clicks only when the button is enabled, so a done press follows the same
                    // enabled state as a tap; a disabled button leaves the action unhandled.
                    if(editor.dialog.getButton(-1).isEnabled()) {
                        editor.dialog.getButton(-1).performClick();
                        handled = true;
                    }
                }

                return handled;
            }
        }
    }
}
