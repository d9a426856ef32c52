/*
 * Detects flings for a SwipeTouchListener. A fling is ignored when its vertical travel exceeds
 * longSwipeThreshold. Otherwise, horizontal travel beyond touchSlop at a speed above
 * minFlingVelocity calls onSwipeNext for right to left, or onSwipePrevious for left to right. It
 * returns true only when one of these callbacks ran, and any exception gives false.
 */
package com.bridevan.wallpaper.mainlib;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SwipeTouchListener owner;
	
	SwipeGestureListener(SwipeTouchListener owner)
	{
		this.owner=owner;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean swipeHandled=false;
		try {
			float x1 = e1.getX();
			float x2 = e2.getX();
			
			float y1 = e1.getY();
			float y2 = e2.getY();
			if (Math.abs(y1 - y2) > owner.longSwipeThreshold) {

			} else {

				// Right to left swipe
				if (x1 - x2 > owner.touchSlop && Math.abs(velocityX) > owner.minFlingVelocity) {
					owner.onSwipeNext();
					swipeHandled=true;
				}
				// Left to right swipe
				else if (x2 - x1 > owner.touchSlop && Math.abs(velocityX) > owner.minFlingVelocity) {
					
				owner.onSwipePrevious();
					swipeHandled=true;
				}

			}
		} catch (Exception e) {
			// ignored
		}
		return swipeHandled ;
	}
}
