/*
 * Logs each completed media scan, with the scanned path and the content URI it produced, under
 * MediaScanEnforcer's log tag.
 */
package explorer;

import android.media.MediaScannerConnection;
import android.net.Uri;

import logging.Logger2;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Logger2.tag(MediaScanEnforcer.TAG).info("Scanned %s to %s", path, uri);
    }
}
