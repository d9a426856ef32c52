package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

/**
 * In InfoMessageActivity, dismissing the OK dialog finishes the activity.
 */
class OkDismissListener implements DialogInterface.OnDismissListener {
	final InfoMessageActivity activity;

	OkDismissListener(InfoMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Finishing on dismiss covers every way the dialog closes, including back.
		activity.finish();
	}
}
