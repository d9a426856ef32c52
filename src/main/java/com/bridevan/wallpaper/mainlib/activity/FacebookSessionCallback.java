/*
 * Mirrors the session state into outer.loggedIn. An opened session sets it. A closed session
 * clears it, shows the logout toast and logs "facebook_logout", but only if it was set before, so
 * a session that never opened produces no logout message. Null arguments are ignored, and so is
 * the exception.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.StringIds;

class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookShareActivity outer;

    FacebookSessionCallback(FacebookShareActivity facebookActivity) {
        outer = facebookActivity;
    }

    @Override
    public void call(Session sess, SessionState state, Exception e) {
        if (sess != null && state != null) {
            if (state.isOpened()) {
                outer.loggedIn = true;
            } else if (state.isClosed() && outer.loggedIn) {
                outer.loggedIn = false;
                Toast.makeText(outer, StringIds.facebook_user_logout_info, Toast.LENGTH_LONG).show();
                AnalyticsTracker.trackButton("facebook_logout");
            }
        }
    }
}
