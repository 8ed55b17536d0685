/*
 * Calls App.logTag with "Changelog" once, when this class is first initialized.
 */
package ui.listeners;

import eu.lorvebex.sdn.App;

public final class ChangelogInit {
    static {
        App.logTag("Changelog");
    }
    public static final int DEFAULT_MODE = 0;
}
