/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			callback.call(session, session.isOpened() ? SessionState.OPENED : SessionState.CLOSED, null);
		}
	}

	/**
	 * Ignored here; the SDK hands login results to the session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
