/*
 * Lets each object button in the multi-object editor select its index on press, and passes later
 * moves and releases on to the editor.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class TouchModeListener implements View.OnTouchListener {
	
	final DrawSurfaceMultiActivity activity;
	private final int index;
	private final ImageButton button;

	TouchModeListener(DrawSurfaceMultiActivity activity, int index, ImageButton button){
		this.activity = activity;
		this.index = index; 
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	int action = event.getAction();
    	// getAction is compared unmasked, so pointer-specific actions match no case and are
    	// ignored. ACTION_DOWN itself is not forwarded to the editor.
    	switch (action) {
    	case MotionEvent.ACTION_DOWN: {
    		activity.selectedIndex = index;
    		AnalyticsTracker.trackButton("edit_object_" + Integer.toString(index));
    		
    		((ViewGroup)button.getParent()).postInvalidate();
    		activity.teaserShown = false;
    		break;
    	}
    	case MotionEvent.ACTION_MOVE: {
    	    activity.dispatchEditorTouch(event);
    		break;
    	}
    	case MotionEvent.ACTION_UP:
    	    activity.dispatchEditorTouch(event);
    	break;
    	}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

}
