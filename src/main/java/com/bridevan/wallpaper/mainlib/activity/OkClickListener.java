/*
 * Dialog button handler whose click only dismisses the dialog it belongs to, whatever button index
 * it gets.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

/**
 * In InfoMessageActivity, OK closes the message dialog.
 */
class OkClickListener implements DialogInterface.OnClickListener {
	final InfoMessageActivity activity;

	OkClickListener(InfoMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
