/*
 * Shows a picker's loading error to the user as an alert titled with the error string and carrying
 * the exception's message, with an OK button.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;
import com.bridevan.wallpaper.mainlib.StringIds;

class PickerErrorListener implements PickerFragment.OnErrorListener {
	final FacebookShareActivity activity;

	PickerErrorListener(FacebookShareActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void onError(PickerFragment<?> fragment, FacebookException error) {
		activity.showAlert(activity.getString(StringIds.error), error.getMessage());
	}
}
