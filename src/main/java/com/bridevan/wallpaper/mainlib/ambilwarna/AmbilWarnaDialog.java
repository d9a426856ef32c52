/*
 * Builds a colour picker dialog around one HSV array that the constructor seeds from the start
 * colour. Touches on the hue strip write the hue, and touches on the square write saturation and
 * brightness. After each touch, updateViews repaints the square in the pure hue and the new-colour
 * swatch in the full colour. OK reports the array converted back to a colour. The Cancel button
 * and a cancel of the dialog both report onCancel.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;

/**
 * Colour picker: a hue strip and a saturation/brightness square that the user touches, the old
 * and the new colour side by side, OK and Cancel.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	final AlertDialog dialog;
	final OnAmbilWarnaListener listener;
	final View viewHue;
	final View viewSatVal;
	final View viewNewColor;
	/**
	 * Holds the hue in degrees at index 0 and saturation and brightness in 0..1 at indexes 1 and
	 * 2. It is the picker's only colour state and is shared by both touch listeners and getColor.
	 */
	final float[] currentColorHsv = new float[3];

	public AmbilWarnaDialog(Context context, int color, OnAmbilWarnaListener listener) {
		this.listener = listener;
		Color.colorToHSV(color, currentColorHsv);

		View view = LayoutInflater.from(context).inflate(LayoutIds.ambilwarna_dialog, null);
		viewHue = view.findViewById(ViewIds.ambilwarna_viewHue);
		viewSatVal = view.findViewById(ViewIds.ambilwarna_viewSatBri);
		viewNewColor = view.findViewById(ViewIds.ambilwarna_warnaBaru);
		// The old-colour swatch is painted once here with the start colour and is not repainted
		// afterwards.
		view.findViewById(ViewIds.ambilwarna_warnaLama).setBackgroundColor(color);
		viewHue.setOnTouchListener(new HueTouchListener(this));
		viewSatVal.setOnTouchListener(new SatValTouchListener(this));
		// Paints the swatches before the dialog exists, so the first view already matches the
		// start colour.
		updateViews();

		dialog = new AlertDialog.Builder(context)
				.setPositiveButton(StringIds.ok, new OkListener(this))
				.setNegativeButton(StringIds.cancel, new CancelListener(this))
				.setOnCancelListener(new CancelListener(this))
				.setView(view)
				.create();
	}

	public void show() {
		dialog.show();
	}

	int getColor() {
		return Color.HSVToColor(currentColorHsv);
	}

	void updateViews() {
		// Only the hue reaches the square's background, because saturation and brightness are
		// forced to 1 here.
		viewSatVal.setBackgroundColor(Color.HSVToColor(new float[] { currentColorHsv[0], 1f, 1f }));
		viewNewColor.setBackgroundColor(getColor());
	}

	/**
	 * Keeps touch ratios in 0..1 when a drag leaves the view: a ratio of -0.1 gives 0, and 1.3
	 * gives 1.
	 */
	static float clamp(float value) {
		return Math.max(0f, Math.min(1f, value));
	}

	/** Touching the hue strip picks the hue from the top (360) down to the bottom (0). */
	static class HueTouchListener implements View.OnTouchListener {
		final AmbilWarnaDialog owner;

		HueTouchListener(AmbilWarnaDialog owner) {
			this.owner = owner;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Math.max(1, ...) avoids a division by zero before the view is measured. Example: y =
			// 50 on a 200 px strip gives 0.25, and the hue becomes 360 - 90 = 270.
			float y = clamp(event.getY() / Math.max(1, v.getMeasuredHeight()));
			// The top edge (y = 0) gives 360 and the bottom edge gives 0.
			owner.currentColorHsv[0] = y >= 1f ? 0f : 360f - 360f * y;
			owner.updateViews();
			// Returning true consumes the touch, so the move events of a drag keep coming to this
			// listener.
			return true;
		}
	}

	/** Touching the square picks saturation left to right and brightness bottom to top. */
	static class SatValTouchListener implements View.OnTouchListener {
		final AmbilWarnaDialog owner;

		SatValTouchListener(AmbilWarnaDialog owner) {
			this.owner = owner;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Example on a 200 x 100 square: a touch at (150, 25) gives saturation 150/200 = 0.75
			// and brightness 1 - 25/100 = 0.75.
			owner.currentColorHsv[1] = clamp(event.getX() / Math.max(1, v.getMeasuredWidth()));
			owner.currentColorHsv[2] = 1f - clamp(event.getY() / Math.max(1, v.getMeasuredHeight()));
			owner.updateViews();
			return true;
		}
	}

	static class OkListener implements android.content.DialogInterface.OnClickListener {
		final AmbilWarnaDialog owner;

		OkListener(AmbilWarnaDialog owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// The colour is computed at click time, so it includes the last touch.
			owner.listener.onOk(owner, owner.getColor());
		}
	}

	/**
	 * One class serves as both the negative button handler and the cancel listener, so the
	 * caller's onCancel runs for the Cancel button and for a cancel of the dialog alike.
	 */
	static class CancelListener implements android.content.DialogInterface.OnClickListener, android.content.DialogInterface.OnCancelListener {
		final AmbilWarnaDialog owner;

		CancelListener(AmbilWarnaDialog owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			owner.listener.onCancel(owner);
		}

		@Override
		public void onCancel(android.content.DialogInterface dialog) {
			owner.listener.onCancel(owner);
		}
	}
}
