/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook;

import android.app.Activity;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	static Session active;
	private SessionState state = SessionState.CREATED;

	public static Session getActiveSession() {
		return active;
	}

	/**
	 * Opens at once without login UI; the SDK opens asynchronously.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (active == null || !active.isOpened()) {
			if (!allowLoginUI) {
				return null;
			}
			active = new Session();
			active.state = SessionState.OPENED;
		}
		if (callback != null) {
			callback.call(active, active.state, null);
		}
		return active;
	}

	public boolean isOpened() {
		return state.isOpened();
	}
}
