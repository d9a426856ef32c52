package com.bridevan.wallpaper.mainlib;

/**
 * Receives the outcome of an operation: onResult with the produced renderer.
 */
public interface ResultCallback {


    /**
     * Called with the resulting WallpaperRenderer when the renderer is ready.
     */
    void onResult(WallpaperRenderer result);

}
