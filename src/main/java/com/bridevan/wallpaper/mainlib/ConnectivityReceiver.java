/*
 * Broadcast receiver that, for any broadcast it receives, restarts ad loading once more than five
 * hours have passed on the AdManager timer and the device reports a connected network. The
 * elapsed-time check, the timer reset and the load start all run while holding the AdManager lock,
 * so they happen as one step. Any exception is swallowed.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {

    final WallpaperRenderer wallpaper;

    ConnectivityReceiver(final WallpaperRenderer wallpaper) {
        super();
        this.wallpaper = wallpaper;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            synchronized (AdManager.getInstance(wallpaper.configProvider).lock) {
                // 5 * 60 * 60 * 1000 is 18,000,000 ms. Broadcasts that arrive before then do
                // nothing at all, not even tracking.
                if (AdManager.getInstance(wallpaper.configProvider).getElapsedMillis() > 5 * 60 * 60 * 1000L)  // allow refresh every 5 hours
                {
                    boolean connected = false;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if ((activeNetInfo != null) && activeNetInfo.isConnected()) {
                        // The timer is reset before loading starts, so broadcasts in the next five
                        // hours are skipped even if the load fails.
                        AdManager.getInstance(wallpaper.configProvider).resetTimer();
                        AdManager.getInstance(wallpaper.configProvider).startLoad(wallpaper.context, false);
                        connected = true;
                    }
                    // Reported on every check that passes the time gate, with false when there is
                    // no active network or it is not connected.
                    AnalyticsTracker.trackServerCheck(connected);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
