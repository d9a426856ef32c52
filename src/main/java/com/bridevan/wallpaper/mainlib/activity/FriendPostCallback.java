/*
 * Counts down replies to a batch of friend feed posts and sends each result to analytics. The
 * reply that brings the activity's pendingPosts to zero or below shows a summary toast and ends
 * the share flow.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.Listener;
import com.bridevan.wallpaper.mainlib.StringIds;

import java.util.ArrayList;

// Friend post callback
class FriendPostCallback extends Listener {
	final FacebookShareActivity activity;
	/**
	 * The same list is shared by all callbacks of one batch, so the last one sees every failure;
	 * a post that went out adds null.
	 */
	private final ArrayList failures;

	FriendPostCallback(FacebookShareActivity activity_, ArrayList failures_)
	{
		activity = activity_;
		failures = failures_;
	}

	@Override
	public void onResult(String postId, String errorMessage) {
		if( errorMessage != null ) {
			failures.add(errorMessage);
			AnalyticsTracker.trackSafely("Facebook", "post_to_friend", "fail_error_" + errorMessage, -1);
		} else if( postId != null ) {
			failures.add(null);
			AnalyticsTracker.trackSafely("Facebook", "post_to_friend", "success", -1);
			activity.markFacebookUsed();
		} else {
			AnalyticsTracker.trackSafely("Facebook", "post_to_friend", "fail_no_receivers", -1);
		}

		if( --activity.pendingPosts <= 0 )
		{
			StringBuffer friendCpy = new StringBuffer();
			for( String failure : (ArrayList<String>) failures) 
			{
				if( failure != null ) {
					friendCpy.append( failure + "; ");
				}
			}

			// The toast appears only if some reply was recorded. For example, one success plus an
			// error "x" shows the error string, ": " and "x; ", while all successes show the
			// completed message.
			if ( !failures.isEmpty() ) {
				String resultMessage = (friendCpy.length() <= 0 ? activity.getString(StringIds.completed_friends_wall_upload) : (activity.getString(StringIds.error) + ": " + friendCpy.toString()));
				Toast.makeText(activity, resultMessage, Toast.LENGTH_LONG).show();
				AnalyticsTracker.trackSafely("Facebook", "post_to_friend_complete_message", resultMessage, -1);
			}

			activity.setState(ShareState.USER_ACTIVITY_COMPLETE);
			activity.processState();
		}
	}
}
