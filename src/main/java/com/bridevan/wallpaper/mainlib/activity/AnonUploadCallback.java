/*
 * Stores an uploaded image's URL as the activity's image link, dismisses the progress dialog, then
 * moves the share flow on toward publishing.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.Listener;

// Anon callback
class AnonUploadCallback extends Listener {
	final FacebookShareActivity activity;

	AnonUploadCallback(FacebookShareActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void onMessage(String url) {
	    activity.setImageLink(url);
	    activity.hideProgress();
	    activity.proceedToPublish();
	}
}
