package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that holds the rate buttons; closing it ends the rate activity.
 */
class RateDialog extends Dialog {
	final RateDialogActivity activity;

	RateDialog(Context context, RateDialogActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any way the dialog stops, button or back, ends the activity behind it.
		activity.finish();
	}
}
