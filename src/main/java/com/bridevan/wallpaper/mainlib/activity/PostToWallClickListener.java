/*
 * On click, asks FacebookShareActivity to upload to the user's own wall through requestUploadMe,
 * then logs the button event.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class PostToWallClickListener implements android.view.View.OnClickListener {
    final FacebookShareActivity outer;

    PostToWallClickListener(FacebookShareActivity facebookActivity) {
        outer = facebookActivity;
    }

    @Override
    public void onClick(View v) {
        outer.requestUploadMe();
        AnalyticsTracker.trackButton("facebook_post_to_wall");
    }
}
