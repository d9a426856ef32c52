package com.bridevan.wallpaper.mainlib;

import android.content.Context;

/**
 * When the teaser is confirmed, opens the landing page with the campaign query appended.
 */
class LandingLinkCallback extends Listener {

	private final Context context;
	private final String landingPath;

	LandingLinkCallback(Context context, String landingPath) {
		this.context = context;
		this.landingPath = landingPath;
	}

	@Override
	public void onDone() {
		// AppConfig.instance is read when the teaser is confirmed, so the query comes from the
		// config current at that moment.
		WallpaperUtils.openUrl(context, landingPath, "http://", AppConfig.instance.getUtmQuery());
	}
}
