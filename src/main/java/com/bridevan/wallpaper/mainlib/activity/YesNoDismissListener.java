package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

/**
 * In InfoMessageActivity, dismissing the yes/no dialog finishes the activity.
 */
class YesNoDismissListener implements DialogInterface.OnDismissListener {
	final InfoMessageActivity activity;

	YesNoDismissListener(InfoMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The AlertDialog runs the button's listener before dismissing, so the callback still
		// fires before finish.
		activity.finish();
	}
}
