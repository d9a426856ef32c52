package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.Listener;
import com.bridevan.wallpaper.mainlib.StringIds;

/**
 * Handles the result of the post-to-me dialog. The error code is checked first, so an error wins
 * even when a post id is also present. A post id alone counts as success and marks Facebook as
 * used. With neither, the result is only logged. Every branch then sets USER_ACTIVITY_COMPLETE and
 * calls processState, so the share flow moves on whatever the outcome.
 */
class PostToMeDialogCallback extends Listener {
    final FacebookShareActivity outer;

    PostToMeDialogCallback(FacebookShareActivity facebookActivity) {
        super();
        outer = facebookActivity;
    }

    @Override
    public void onResult(String postId, String errorCode) {
        if (errorCode != null) {
            Toast.makeText(outer, outer.getString(StringIds.error) + ": " + errorCode, Toast.LENGTH_LONG).show();
            AnalyticsTracker.trackSafely("Facebook", "post_to_me_dialog", "fail_error_" + errorCode, -1);
        } else if (postId != null) {
            AnalyticsTracker.trackSafely("Facebook", "post_to_me_dialog", "success", -1);
            Toast.makeText(outer, outer.getString(StringIds.completed_wall_upload), Toast.LENGTH_LONG).show();
            outer.markFacebookUsed();
        } else {
            AnalyticsTracker.trackSafely("Facebook", "post_to_me_dialog", "fail_no_receivers", -1);
        }
        outer.setState(ShareState.USER_ACTIVITY_COMPLETE);
        outer.processState();
    }
}
