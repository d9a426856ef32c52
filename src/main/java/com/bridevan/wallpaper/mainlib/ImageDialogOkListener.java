/*
 * Handles the dialog's positive button: it logs an "_ok" analytics event built from the dialog
 * key, then notifies the callback through onDone, in that order.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.DialogInterface;

class ImageDialogOkListener implements DialogInterface.OnClickListener {

	private final String dialogKey;
	private final Listener callback;
	
	ImageDialogOkListener(String dialog, Listener callback)
	{
		this.dialogKey=dialog;
		this.callback=callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackButton("dialog_image_text_"+ dialogKey + "_ok");
		callback.onDone();
	}
}
