/*
 * Ends the filter editor screen when a dialog button is pressed, by finishing the activity that
 * hosts the given fragment, with or without saving first.
 */
package filter.user;

import android.content.DialogInterface;

import eu.lorvebex.sdn.garbenex.ui.filter.user.FilterEditorMainFragment;

// id 0 saves the filter before closing, any other id closes without saving
public final class FilterEditorClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once in the constructor. The button argument passed to onClick is ignored, so this
     * listener behaves the same on whichever dialog button it is attached to.
     */
    public final int id;
    public final FilterEditorMainFragment fragment;

    public FilterEditorClickListener(FilterEditorMainFragment filterEditorMainFragment, int i) {
        this.id = i;
        this.fragment = filterEditorMainFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0:
                FilterEditorMainFragment filterEditorMainFragment = this.fragment;
                String tag = FilterEditorMainFragment.TAG;
                // Saving runs before finish, while the fragment is still attached; requireActivity
                // throws IllegalStateException if the fragment has no activity.
                filterEditorMainFragment.saveFilter();
                filterEditorMainFragment.requireActivity().finish();
                return;
            default:
                FilterEditorMainFragment filterEditorMainFragment2 = this.fragment;
                String tag2 = FilterEditorMainFragment.TAG;
                filterEditorMainFragment2.requireActivity().finish();
                return;
        }
    }
}
