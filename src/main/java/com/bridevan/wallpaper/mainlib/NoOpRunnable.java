package com.bridevan.wallpaper.mainlib;

/**
 * A Runnable that does nothing.
 */
class NoOpRunnable implements Runnable {

    @Override
    public void run() {
    }
}
