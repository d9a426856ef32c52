/*
 * Countdown timer that, when its duration ends, removes one flicker sprite from the renderer's
 * drawables. Ticks do nothing.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.CountDownTimer;

class ExpiringTimer extends CountDownTimer {

    final WallpaperRenderer wallpaper;

    private final FlickerSprite item;

    ExpiringTimer(final WallpaperRenderer wallpaper, long durationMillis, long tickMillis, FlickerSprite sprite) {
        super(durationMillis, tickMillis);
        this.wallpaper = wallpaper;
        this.item = sprite;
    }

    @Override
    public void onTick(long timeMillies) {
    }

    @Override
    public void onFinish() {
        // Holding wallpaper.lock keeps this removal from overlapping other code that uses
        // drawables under the same lock.
        synchronized (wallpaper.lock) {
            wallpaper.drawables.remove(item);
        }
    }
}
