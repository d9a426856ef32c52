package com.bridevan.wallpaper.mainlib;

/**
 * This type has no methods; classes implement it only to tag themselves.
 */
public interface Marker {
	// Marker interface without members
}
