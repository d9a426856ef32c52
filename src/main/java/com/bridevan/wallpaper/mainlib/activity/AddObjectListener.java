/*
 * Calls nudgeSceneBy(true, buttonSize) on every engine in the shared static sEngines list each
 * time the bound view is clicked.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import java.util.Iterator;

class AddObjectListener implements View.OnClickListener {

	final DrawSurfaceMultiActivity activity;
	
	AddObjectListener(DrawSurfaceMultiActivity a){
		activity = a; 
	}
	
	@Override
	public void onClick(View v) {
		for (Iterator i = DrawSurfaceMultiActivity.sEngines.iterator(); i.hasNext(); ) {
		    WallpaperEngine engine = (WallpaperEngine)i.next();
		    engine.nudgeSceneBy(true, activity.buttonSize);
		}
	}

}
