/*
 * Turns touch events on a view into swipe callbacks that subclasses override; the callbacks here
 * do nothing. handleTouch first offers each event to a GestureDetector, and if a fling is handled
 * the event is consumed; otherwise down, move and up positions are compared by hand. Thresholds
 * come from ViewConfiguration, scaled for the display, with fixed fallbacks.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeTouchListener implements View.OnTouchListener {
	
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	float minFlingVelocity = -1;
	private final GestureDetector detector;
	final int longSwipeThreshold;
	int touchSlop;
	private float density=1;

	public SwipeTouchListener(Context context) {

		ViewConfiguration config = null;
		try
		{
			config=ViewConfiguration.get(context);
		}catch (Exception e)
		{
			// If ViewConfiguration cannot be obtained, fixed values of 200 px/s and 100 px are
			// used instead.
			minFlingVelocity=200;
			touchSlop= 100;
		}
		try
		{
			density=context.getResources().getDisplayMetrics().density;
			if (config!=null)
			{
				minFlingVelocity=config.getScaledMinimumFlingVelocity();
				touchSlop=config.getScaledPagingTouchSlop();
			}
		}catch (NoSuchMethodError e)
		{
			// fallback for platforms without paging touch slop
			if (config!=null)
			{
				touchSlop=2*config.getScaledTouchSlop();
			}
			if (minFlingVelocity<0)
			minFlingVelocity=200;
		}
		// A slop of zero or less would make any tap count as a swipe, so it is replaced by 100;
		// the long-swipe limit is then twice the slop, for example 32 for a slop of 16.
		if (touchSlop<=0)
		{
			touchSlop=100;
		}
		this.longSwipeThreshold=touchSlop*2;
		this.detector=new GestureDetector(context, new SwipeGestureListener(this));
	}

	public void onSwipeNext() {
		
	}

	public void onScroll(int distance) {
		
	}

	public boolean handleTouch(MotionEvent event) {
		if (event == null) {
			return false;
		}
		// A fling the detector handles, including its up event, skips the manual checks below, so
		// the same gesture does not fire twice.
		if (detector.onTouchEvent(event))
	          return true;
		else
		{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			return false;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();

			boolean swipeHandled=false;
		
			float deltaX = downX - upX;
			
			float deltaY = downY - upY;
			// A horizontal swipe needs more than five times the slop (80 px for a slop of 16); a
			// positive deltaX means the finger moved left and calls onSwipeNext.
			if (Math.abs(deltaX)>touchSlop*5)
			{
				// swipe horizontal?

				if (deltaX < 0) {
					onSwipePrevious();
					return true;
				}
				if (deltaX > 0) {
					onSwipeNext();
					return true;
				}
			}
			else
			{
				WallpaperUtils.logDebug("Swipe was only "+Math.abs(deltaX)+" long, need at least "+touchSlop);
			}

			// swipe vertical?
			onSwipeEnded();
			// A vertical swipe needs only the slop; a negative deltaY means the finger moved down
			// and calls onSwipeDown.
			if (Math.abs(deltaY) > touchSlop) {

				if (deltaY < 0) {
					onSwipeDown();
					swipeHandled = true;
				}
				if (deltaY > 0) {
					onSwipeUp();
					swipeHandled = true;
				}
			}
			else
			{
				WallpaperUtils.logDebug("Swipe was only "+Math.abs(deltaX)+" long, need at least "+touchSlop);
			} 
			return swipeHandled;
			
		}
		case MotionEvent.ACTION_MOVE: {
			upX = event.getX();
			// Reports the distance from the down point, positive when the finger moves left; downX
			// changes only on ACTION_DOWN.
			onScroll((int) (downX-upX));
			return false;
		}
		}
		}

		return false;
	}

	public void onSwipePrevious() 
	{
		
	}

	public void onSwipeEnded() {
	}

	public void onSwipeDown() {
		
	}

	public void onSwipeUp() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return handleTouch(event);
	}

}
