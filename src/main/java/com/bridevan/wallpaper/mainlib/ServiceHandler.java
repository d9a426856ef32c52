/*
 * Keeps a reference to its service and ignores every message it receives.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
    final BaseWallpaperService service;
    
    ServiceHandler(BaseWallpaperService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
