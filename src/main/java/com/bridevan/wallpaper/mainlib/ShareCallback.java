/*
 * Carries an image Uri and context, so that a message received later, such as a share link, is
 * sent with that image through ShareManager.sendImage.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.net.Uri;

class ShareCallback extends Listener {

	private final Context context;
	private final Uri imageUri;
	
	final ShareManager owner;
	
	ShareCallback(ShareManager owner, Context context, Uri imageUri) {
		this.owner = owner;
		this.context = context;
		this.imageUri = imageUri;
	}
	
	@Override
	public void onMessage(String message) {
			owner.sendImage(context, imageUri, message);
	}
	
}
