/*
 * Filters an upload result. The returned content reaches the wrapped listener only when both
 * values are present and the status string equals "200"; any other result is only logged.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.Listener;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

// Anon callback
class ChainedUploadCallback extends Listener {
    final FacebookShareActivity activity;
    private final Listener callback;

    ChainedUploadCallback(FacebookShareActivity activity_, Listener callback_)
    {
        activity = activity_;
        callback = callback_;
    }

    @Override
    public void onResult(String content, String errorMessage) {
        // errorMessage carries the status code here, so a result of "404", or a null content with
        // "200", both end in the log branch and the wrapped listener is not called.
        if(content == null || errorMessage == null || errorMessage.compareTo("200") != 0) {
            WallpaperUtils.logDebug("AnonUpload failed: " + content + " " + errorMessage);
        } else {
            callback.onMessage(content);
        }
    }

}
