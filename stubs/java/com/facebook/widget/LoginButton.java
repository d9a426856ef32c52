/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.StandInGraph;
import com.facebook.model.GraphUser;

public class LoginButton extends Button implements View.OnClickListener {
	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoCallback;
	private Session.StatusCallback sessionCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in");
		setOnClickListener(this);
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoCallback = callback;
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		sessionCallback = callback;
	}

	/** Logs in: opens the session and reports the user. */
	@Override
	public void onClick(View v) {
		Session.openActiveSession(null, true, sessionCallback);
		if (userInfoCallback != null) {
			userInfoCallback.onUserInfoFetched(StandInGraph.me);
		}
	}
}
