/*
 * Bridges the friend picker's Done button to the share screen. The click passes the picker this
 * listener was built with, not the fragment argument of the callback, to
 * FacebookShareActivity.onFriendsPicked.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

/**
 * The friend picker's Done hands the picked friends to the share screen.
 */
class FriendDoneListener implements PickerFragment.OnDoneButtonClickedListener {
	final FacebookShareActivity activity;
	private final FriendPickerFragment friendPicker;

	FriendDoneListener(FacebookShareActivity activity, FriendPickerFragment friendPicker) {
		this.activity = activity;
		this.friendPicker = friendPicker;
	}

	@Override
	public void onDoneButtonClicked(PickerFragment<?> fragment) {
		activity.onFriendsPicked(friendPicker);
	}
}
