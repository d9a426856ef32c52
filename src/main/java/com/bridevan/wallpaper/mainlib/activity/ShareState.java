package com.bridevan.wallpaper.mainlib.activity;

/**
 * States of the share screen's flow, which FacebookShareActivity.processState acts on.
 */
enum ShareState {
	/**
	 * NONE is the state with no share step to act on.
	 */
	NONE,
	UPLOAD_PHOTO_POST_ME,
	UPLOAD_PHOTO_POST_FRIEND,
	PUBLISH_PHOTO_POST_ME,
	PUBLISH_PHOTO_POST_ME_DIALOG,
	PUBLISH_PHOTO_POST_FRIEND,
	PUBLISH_PHOTO_POST_FRIEND_SELECTED,
	USER_ACTIVITY_COMPLETE
}
