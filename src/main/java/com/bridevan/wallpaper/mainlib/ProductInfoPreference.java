/*
 * Keeps the teaser text in static fields that setProductData fills and each new preference reads
 * once in its constructor, so only entries built after the last call show the text as their
 * summary.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The settings' promo entry: shows the teaser that PromoLoaderThread published last.
 */
public class ProductInfoPreference extends Preference {
	static String startText;
	static String linkText;

	public ProductInfoPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (startText != null) {
			setSummary(startText + " " + linkText);
		}
	}

	public static synchronized void setProductData(Bitmap bitmap, String start, String link, String id) {
		startText = start;
		linkText = link;
	}
}
