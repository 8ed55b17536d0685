/*
 * Empty abstract BaseFragment subclass with no members of its own.
 */
package onboarding;

import app.ui.BaseFragment;

public abstract class SetupStepFragment extends BaseFragment {

}
