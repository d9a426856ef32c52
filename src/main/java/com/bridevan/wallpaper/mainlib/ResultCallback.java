package com.bridevan.wallpaper.mainlib;

/**
 * Receives the outcome of an operation: either onCancel or onComplete with the produced renderer.
 */
public interface ResultCallback {

    // if the operation was cancelled.
    void onCancel();

    /**
     * Called with the resulting WallpaperRenderer when the operation finishes.
     */
    void onComplete(WallpaperRenderer result);

}
