/*
 * Contract for touch handling on editable scene objects and for clearing, resetting, loading,
 * saving and reverting those objects.
 */
package com.bridevan.wallpaper.mainlib;

import android.view.MotionEvent;

public interface TouchListener {
	void clearObjects();
	void onTouch(MotionEvent event);

	void onTouchEvent(MotionEvent event, int objectIndex, boolean confirm);

	void resetObjects(boolean loadDefaults);

	void loadObjects();

	void saveObjects();

	void revertObjects();
}
