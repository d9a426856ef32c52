/*
 * Listener for a yes/no answer: yes lowers the renderer's resolution when it is above 1, otherwise
 * dialogShown is set. In both cases the resolution dialog flag and the slow-frame count are reset,
 * so checking starts over.
 */
package com.bridevan.wallpaper.mainlib;

class StateCallback extends Listener {

    final WallpaperRenderer wallpaper;

    StateCallback(final WallpaperRenderer wallpaper) {
        super();
        this.wallpaper = wallpaper;
    }

    @Override
    public void onToggle(boolean state) {
        if (state && (wallpaper.resolution > 1))
            wallpaper.decreaseResolution(true);
        else
            wallpaper.dialogShown = true;
        wallpaper.resolutionDialogShown = false;
        wallpaper.slowFrames = 0;
    }
}
