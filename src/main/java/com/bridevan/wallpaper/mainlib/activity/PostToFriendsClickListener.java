/*
 * On click, asks FacebookShareActivity to start a post to friends, then logs the button event
 * after the request call returns.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class PostToFriendsClickListener implements android.view.View.OnClickListener {
    final FacebookShareActivity outer;

    PostToFriendsClickListener(FacebookShareActivity facebookActivity) {
        outer = facebookActivity;
    }

    @Override
    public void onClick(View v) {
        outer.requestFriendPost();
        AnalyticsTracker.trackButton("facebook_post_to_friends");
    }
}
