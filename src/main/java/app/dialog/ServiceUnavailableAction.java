package app.dialog;

import ui.mvp.BasePresenter;

/**
 * The accessibility service is enabled but not running: warns, and the next confirmation offers its settings.
 */
public final class ServiceUnavailableAction implements BasePresenter.ViewAction<GarbeNexRunner.DetailsView> {
    /**
     * It holds no state, so one shared instance serves every view it is applied to.
     */
    public static final ServiceUnavailableAction INSTANCE = new ServiceUnavailableAction();

    @Override
    public void apply2(GarbeNexRunner.DetailsView view) {
        view.onAccessibilityServiceUnknown();
    }
}
