/*
 * Callback for MediaScannerConnection after a saved file has been scanned; it writes the path and
 * the content URI to the log.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner put a saved picture.
 */
class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final ColorActivity activity;

    SaveScanListener(ColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The uri argument is null when the scan failed, and then it is logged as "null".
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
