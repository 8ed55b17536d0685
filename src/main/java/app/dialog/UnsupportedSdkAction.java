package app.dialog;

import ui.mvp.BasePresenter;

/**
 * Below API 23 the private cache is not cleared on its own: tells that it goes as a whole.
 */
public final class UnsupportedSdkAction implements BasePresenter.ViewAction<GarbeNexRunner.DetailsView> {
    /**
     * It holds no state, so a single shared instance is applied to every view.
     */
    public static final UnsupportedSdkAction INSTANCE = new UnsupportedSdkAction();

    @Override
    public void apply2(GarbeNexRunner.DetailsView view) {
        view.showExtraFilesHint();
    }
}
