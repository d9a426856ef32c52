package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class PostToWallClickListener implements android.view.View.OnClickListener {
    final FacebookActivity outer;

    PostToWallClickListener(FacebookActivity facebookActivity) {
        outer = facebookActivity;
    }

    @Override
    public void onClick(View v) {
        outer.postToWall();
        AnalyticsTracker.trackButton("facebook_post_to_wall");
    }
}
