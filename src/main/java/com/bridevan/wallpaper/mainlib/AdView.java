package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The promo view that AdManager hands out, inflated from ad_frame; its thank-you text is set on
 * the UI thread.
 */
class AdView extends FrameLayout {
	AdView(Activity activity) {
		super(activity);
		LayoutInflater.from(activity).inflate(LayoutIds.ad_frame, this, true);
		// Runs from the view's queue, so the text is set after the constructor returns, on the UI
		// thread.
		post(new SafeTextUpdater(this, (TextView) findViewById(ViewIds.adViewThankText), StringIds.ad_thanks_pre));
	}
}
