package app.paste;

import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;

/**
 * The clipboard a copy or cut set: the files and the action.
 */
public final class ClipboardResult {
    /**
     * The task that was put on the clipboard, holding its items and whether they are copied or
     * moved.
     */
    public final ClipboardTask task;

    public ClipboardResult(ClipboardTask task) {
        this.task = task;
    }
}
