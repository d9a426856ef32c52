/*
 * Base for callbacks with empty defaults; subclasses override only the events they need.
 */
package com.bridevan.wallpaper.mainlib;

public abstract class Listener {
	public void onResult(String result, String extra) {
	}

	public void onToggle(boolean toggled) {
	}

	public void onDone() {
	}
	
	public void onMessage(String msg) {
	}	
}
