package com.bridevan.wallpaper.mainlib.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageButton;

/**
 * The editor's button of one entry, shown pressed while its index is the selected one.
 */
class SelectionButton extends ImageButton {
	final DrawSurfaceMultiActivity activity;
	private final int index;

	SelectionButton(Context context, DrawSurfaceMultiActivity activity, int index) {
		super(context);
		this.activity = activity;
		this.index = index;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The pressed state is set on each draw, so a selection change shows only after a redraw.
		setPressed(activity.selectedIndex == index);
		super.onDraw(canvas);
	}
}
