/*
 * When its action completes, opens the store page for this app's full package id, placed between
 * the configured store URL and the referrer query.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;

class MarketLinkCallback extends Listener {
	
	private final Context context;
	
	MarketLinkCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public void onDone() {
		WallpaperUtils.openUrl(context, context.getString(StringIds.app_package_full_id), 
			AppConfig.instance.getStoreUrl(), AppConfig.instance.getReferrerQuery());		
	}
	
}
