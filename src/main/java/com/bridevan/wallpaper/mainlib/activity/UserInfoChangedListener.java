/*
 * Login button callback that stores the fetched user on the share activity before calling
 * updateUi, so the refreshed screen reads the new user.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

/**
 * Keeps the logged-in user and updates the share screen.
 */
class UserInfoChangedListener implements LoginButton.UserInfoChangedCallback {
	final FacebookShareActivity activity;

	UserInfoChangedListener(FacebookShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfoFetched(GraphUser user) {
		activity.user = user;
		activity.updateUi();
	}
}
