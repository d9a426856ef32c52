/*
 * Facebook session status callback that forwards every session, state and exception it gets,
 * unchanged, to FacebookShareActivity.handleSessionState, which decides what to do with them.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Hands session changes to the share screen.
 */
class SessionStatusCallback implements Session.StatusCallback {
	final FacebookShareActivity activity;

	SessionStatusCallback(FacebookShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		activity.handleSessionState(session, state, exception);
	}
}
