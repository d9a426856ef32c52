/*
 * Runnable that starts the given activity only while the wallpaper is visible. When the wallpaper
 * is locked, it first sets the static TextDisplayDialogActivity.singleInstanceAllowed flag.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Intent;

import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;

class StartActivityRunnable implements Runnable {

    final WallpaperRenderer wallpaper;

    private final Intent intent;

    StartActivityRunnable(final WallpaperRenderer wallpaper, Intent intentExternal) {
        this.wallpaper = wallpaper;
        intent = intentExternal;
    }

    @Override
    public void run() {
        // When the wallpaper is not visible, the intent is dropped rather than queued.
        if (wallpaper.visible) {
            if (wallpaper.locked)
                TextDisplayDialogActivity.singleInstanceAllowed = true;
            wallpaper.context.startActivity(intent);
        }
    }
}
