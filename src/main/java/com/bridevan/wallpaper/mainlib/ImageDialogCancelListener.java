/*
 * Reports a click on the image/text dialog's cancel button to analytics, as an event named after
 * the dialog key with "_cancel".
 */
package com.bridevan.wallpaper.mainlib;

import android.content.DialogInterface;

class ImageDialogCancelListener implements DialogInterface.OnClickListener {

	private final String dialogKey;
	
	ImageDialogCancelListener(String dialog)
	{
		dialogKey=dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackButton("dialog_image_text_"+ dialogKey + "_cancel");
	}

	
}
