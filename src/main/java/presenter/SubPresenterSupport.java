package presenter;

import eu.lorvebex.sdn.App;

/**
 * Support of sub presenters (presenters of a part of a screen): errors they ignore are logged
 * under its tag.
 */
public final class SubPresenterSupport {
    /**
     * Log tag under which sub presenters log the errors they ignore.
     */
    public static final String TAG = App.logTag("SubPresenter");

    private SubPresenterSupport() {
    }
}
