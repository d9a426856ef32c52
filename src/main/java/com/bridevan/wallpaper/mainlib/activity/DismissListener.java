/*
 * Closes and finishes the editor when the teaser dialog, shown by DrawSurfaceActivity in low-power
 * free mode, is dismissed.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

import com.bridevan.wallpaper.mainlib.WallpaperUtils;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final DrawSurfaceActivity activity;
	
	DismissListener(DrawSurfaceActivity a){
		activity = a;
	}
	
	@Override
	public void onDismiss(DialogInterface dlg) {
		WallpaperUtils.logDebug("DrawSurfaceActivity dismissed.");
		activity.closeEditor(true);
	}

}
