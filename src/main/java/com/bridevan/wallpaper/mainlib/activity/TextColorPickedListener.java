package com.bridevan.wallpaper.mainlib.activity;

import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.ambilwarna.AmbilWarnaDialog;

/**
 * Sets the colour picked in the colour dialog on the user text it was opened for.
 */
class TextColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
	final TextDisplayDialogActivity activity;
	private final EditText editText;

	TextColorPickedListener(TextDisplayDialogActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// color is the dialog's result built from its HSV state, always opaque.
		editText.setTextColor(color);
	}
}
