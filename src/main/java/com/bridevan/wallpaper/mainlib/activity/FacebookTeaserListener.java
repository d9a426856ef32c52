/*
 * When the teaser reports done, logs the button and runs removePostedObject, which closes the
 * editor and asks the scene for a screenshot.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.Listener;

class FacebookTeaserListener extends Listener {
	
	final DrawSurfaceMultiActivity activity;
	
	FacebookTeaserListener(DrawSurfaceMultiActivity a){
		activity = a;
	}
	
	@Override
	public void onDone(){
    	AnalyticsTracker.trackButton("edit_post_facebook_teaser");
		activity.removePostedObject();
	}

}
