/*
 * Handles the reply of the direct post-to-me request. It logs success or error text, hides the
 * progress indicator and moves the share state on. On success it shows a toast, marks Facebook as
 * used and completes the flow. On failure no toast appears here.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.StringIds;

class PostToMeRequestCallback implements Request.Callback {
    final FacebookShareActivity outer;

    PostToMeRequestCallback(FacebookShareActivity facebookActivity) {
        outer = facebookActivity;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        String errorMessage = error != null ? error.getErrorMessage() : null;
        // An error with no message still counts as a failure and is reported as "<unknown>".
        if (error != null && errorMessage == null) {
            errorMessage = "<unknown>";
        }
        String message = errorMessage == null ?
                outer.getString(StringIds.completed_wall_upload) : outer.getString(StringIds.error) + ": " + errorMessage;

        AnalyticsTracker.trackSafely("Facebook", "post_to_me", message, -1);
        AnalyticsTracker.trackMessage("facebook_publish_wall", message);

        outer.hideProgress();

        if (error == null) {
            Toast.makeText(outer, message, Toast.LENGTH_LONG).show();
            outer.markFacebookUsed();
            outer.setState(ShareState.USER_ACTIVITY_COMPLETE);
        } else {
            // A failed request switches the state to PUBLISH_PHOTO_POST_ME_DIALOG before
            // processState runs, rather than completing.
            outer.setState(ShareState.PUBLISH_PHOTO_POST_ME_DIALOG);
        }
        outer.processState();
    }
}
