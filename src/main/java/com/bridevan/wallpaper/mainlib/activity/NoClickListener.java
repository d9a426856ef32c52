package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

/**
 * In InfoMessageActivity, No hands false to the waiting Listener.
 */
class NoClickListener implements DialogInterface.OnClickListener {
	final InfoMessageActivity activity;

	NoClickListener(InfoMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null callback is skipped, so No then only closes the dialog.
		if (activity.callback != null) activity.callback.onToggle(false);
	}
}
