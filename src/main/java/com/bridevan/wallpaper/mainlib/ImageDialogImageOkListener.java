/*
 * Handles a click on the dialog's image view: it first logs an "_ok_image" analytics event for the
 * dialog key, then calls the callback's onDone.
 */
package com.bridevan.wallpaper.mainlib;

import android.view.View;

class ImageDialogImageOkListener implements View.OnClickListener {

	private final Listener callback;
	private final String dialogKey;

	ImageDialogImageOkListener(String dialog, Listener callback)
	{
		this.dialogKey=dialog;
		this.callback=callback;
	}
	
	@Override
	public void onClick(View v) {
        AnalyticsTracker.trackButton("dialog_image_text_"+ dialogKey + "_ok_image");
		callback.onDone();
	}

}
