/*
 * Turns a feed dialog's completion into the shared Listener result. onResult gets the post id and
 * a null message on success, or a null id and an error message on failure.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.bridevan.wallpaper.mainlib.Listener;

// Dialog complete callback
class FeedDialogCompleteListener implements WebDialog.OnCompleteListener {
	final FacebookShareActivity activity;
	private final Listener callback;

	FeedDialogCompleteListener(FacebookShareActivity activity_, Listener callback_)
	{
		activity = activity_;
		callback = callback_;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		String postId = null;
		String errorMessage = null;
		
		if (error != null) {
			errorMessage = error.getLocalizedMessage();
			if( errorMessage == null ) {
			    // A failure keeps a non-null message even when the exception has no text, so
			    // receivers can still tell it apart; values without a post_id give both null.
			    errorMessage = "<unknown>";
			}
		} else if(values != null){
			postId = values.getString("post_id");
		}

		callback.onResult(postId, errorMessage);
	}
}
