package onboarding;

import android.view.Menu;
import android.view.MenuInflater;

/**
 * Base of the setup step screens: a step builds and updates its options menu through the two
 * hooks below.
 */
public abstract class SetupStep extends SetupStepFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The step's hook runs before super, so the step's items are in place before super is
        // called.
        createOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The step's hook runs before super, as in onCreateOptionsMenu.
        prepareOptionsMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    public void createOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void prepareOptionsMenu(Menu menu) {
    }
}
