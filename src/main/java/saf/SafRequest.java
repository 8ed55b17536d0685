package saf;

import android.content.Intent;

import eu.lorvebex.sdn.tools.storage.Storage;

/**
 * A storage the app asks the user to grant through the storage access framework: its free space,
 * whether access is granted, and the picker intents (the volume's own, and a plain tree picker).
 */
public final class SafRequest {
    public final Storage storage;
    /**
     * The free space read when the request was built; it is not refreshed.
     */
    public final long size;
    /**
     * Not final: it changes once the user grants the tree.
     */
    public boolean granted;
    public final Intent intent;
    public final Intent fallbackIntent;

    public SafRequest(Storage storage, long size, boolean granted, Intent intent, Intent fallbackIntent) {
        this.storage = storage;
        this.size = size;
        this.granted = granted;
        this.intent = intent;
        this.fallbackIntent = fallbackIntent;
    }

    @Override
    public String toString() {
        return "SafRequest(storage=" + storage + ", granted=" + granted + ")";
    }
}
