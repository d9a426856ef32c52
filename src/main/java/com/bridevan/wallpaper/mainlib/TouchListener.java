package com.bridevan.wallpaper.mainlib;

import android.view.MotionEvent;

/**
 * Touch, focus and lifecycle events passed on to a listener.
 */
public interface TouchListener {
	void onTap();
	void onTouch(MotionEvent event);

	void onTouchEvent(MotionEvent event, int offset, boolean isTouch);

	void onFocusChanged(boolean isFocus);

	void onStart();

	void onStop();

	void onDestroy();
}
