/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	/** The user confirms at once: the post goes to "to", or to the user's own feed. */
	public void show() {
		// Never cancelled here; the SDK gives a FacebookOperationCanceledException when the user
		// closes the dialog.
		String target = parameters.containsKey("to") ? parameters.getString("to") : "me";
		final String[] postId = new String[1];
		final FacebookException[] error = new FacebookException[1];
		new com.facebook.RequestAsyncTask(new Request(session, target + "/feed", parameters, HttpMethod.POST, new Request.Callback() {
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					error[0] = new FacebookException(response.getError().getErrorMessage());
				} else {
					postId[0] = response.getPostId();
				}
			}
		})).execute();
		Bundle values = new Bundle();
		if (postId[0] != null) {
			values.putString("post_id", postId[0]);
		}
		if (listener != null) {
			listener.onComplete(error[0] == null ? values : null, error[0]);
		}
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}
}
