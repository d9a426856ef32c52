/*
 * Reports to analytics that the image/text dialog was cancelled without a button, as an event
 * named after the dialog key with "_away".
 */
package com.bridevan.wallpaper.mainlib;

import android.content.DialogInterface;

class ImageDialogDismissListener implements DialogInterface.OnCancelListener {

	private final String dialogKey;
	
	ImageDialogDismissListener(String dialog)
	{
		dialogKey=dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
        AnalyticsTracker.trackButton("dialog_image_text_"+ dialogKey + "_away");
	}
	
}
