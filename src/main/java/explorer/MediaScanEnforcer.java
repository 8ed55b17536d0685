/*
 * Holds the context and file forensics for media-scan enforcement as an Enforcer listener. Its TAG
 * is also the log tag that MediaScanListener writes under.
 */
package explorer;

import android.content.Context;

import eu.lorvebex.sdn.App;

import app.core.Enforcer;
import app.forensics.FileForensics;

public final class MediaScanEnforcer implements Enforcer.Listener {
    public static final String TAG = App.logTag("MediaScanEnforcer");
    public final Context context;
    public final FileForensics mediaRepo;

    public MediaScanEnforcer(Context context, FileForensics mediaRepo) {
        this.context = context;
        this.mediaRepo = mediaRepo;
    }
}
