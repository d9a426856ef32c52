/*
 * Click handler of the editor's left arrow. Each click walks the static engine list shared by all
 * editor activities and calls nudgeSceneBy on every engine found there.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import java.util.Iterator;

/**
 * Each click moves every engine's scene back by the editor's button size.
 */
class LeftArrowClickListener implements View.OnClickListener {

	final DrawSurfaceMultiActivity activity;

	LeftArrowClickListener(DrawSurfaceMultiActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		for (Iterator i = DrawSurfaceMultiActivity.sEngines.iterator(); i.hasNext(); ) {
			WallpaperEngine engine = (WallpaperEngine) i.next();
			// buttonSize is read from the activity at click time, so a later change of the size
			// applies to the next click.
			engine.nudgeSceneBy(false, activity.buttonSize);
		}
	}
}
