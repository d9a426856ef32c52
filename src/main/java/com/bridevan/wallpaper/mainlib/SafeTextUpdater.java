/*
 * A Runnable that applies a string resource to a TextView. A null label is skipped, and any
 * Exception during the update is caught and written to the debug log, so a failed update does not
 * reach the caller.
 */
package com.bridevan.wallpaper.mainlib;

import android.widget.TextView;

class SafeTextUpdater implements Runnable {

	private final TextView label;
	private final int textRes;
	final AdView owner;
	
	SafeTextUpdater(AdView owner,TextView label, int textRes) {
		this.owner=owner;
		this.label=label;
		this.textRes=textRes;
	}

	@Override
	public void run() {
        try {
        	if (label != null) {
        		WallpaperUtils.logDebug("Ads42a");
    			label.setText(textRes);
                WallpaperUtils.logDebug("Ads42");
        	}
        } catch (Exception ex) {
            WallpaperUtils.logDebug("AdsX2: " + ex.getMessage());
        }
    }
}
