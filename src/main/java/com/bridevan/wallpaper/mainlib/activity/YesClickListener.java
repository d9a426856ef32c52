package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

/**
 * In InfoMessageActivity, Yes hands true to the waiting Listener.
 */
class YesClickListener implements DialogInterface.OnClickListener {
	final InfoMessageActivity activity;

	YesClickListener(InfoMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null callback is skipped, so Yes then only closes the dialog.
		if (activity.callback != null) activity.callback.onToggle(true);
	}
}
