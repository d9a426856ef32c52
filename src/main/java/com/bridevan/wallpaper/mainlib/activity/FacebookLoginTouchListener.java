/*
 * Logs a "facebook_login_logout" button event for every touch event it receives. It returns false
 * so the touch is not consumed and the view still handles it as usual.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class FacebookLoginTouchListener implements View.OnTouchListener {
    final FacebookShareActivity outer;

    FacebookLoginTouchListener(FacebookShareActivity facebookActivity) {
        outer = facebookActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AnalyticsTracker.trackButton("facebook_login_logout");
        return false;
    }
}
