package app.dialog;

import ui.mvp.BasePresenter;

/**
 * The private cache can only be cleared by the accessibility service, which is off: offers to enable it or clear it by hand.
 */
public final class AccessibilityDisabledAction implements BasePresenter.ViewAction<GarbeNexRunner.DetailsView> {
    /**
     * The action holds no state, so one shared instance serves every deletion request.
     */
    public static final AccessibilityDisabledAction INSTANCE = new AccessibilityDisabledAction();

    @Override
    public void apply2(GarbeNexRunner.DetailsView view) {
        view.showAutomateDialog();
    }
}
