/*
 * Fills IntroFragment's animation and privacy-policy fields from the inflated view by id, and
 * unbind clears them along with the target reference.
 */
package eu.lorvebex.sdn.setup.modules.intro.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class IntroFragment_ViewBinding implements Unbinder {
    public IntroFragment target;

    public IntroFragment_ViewBinding(IntroFragment fragment, View view) {
        this.target = fragment;
        fragment.workingAnimation = view.findViewById(R.id.working_animation);
        fragment.privacyPolicyAction = view.findViewById(R.id.privacy_policy_action);
    }

    @Override
    public final void unbind() {
        IntroFragment fragment = this.target;
        if (fragment != null) {
            this.target = null;
            fragment.workingAnimation = null;
            fragment.privacyPolicyAction = null;
            return;
        }
        // Calling unbind twice throws, because the first call already nulled target.
        String str = "Bindings already cleared.";
        throw new IllegalStateException(str);
    }
}
