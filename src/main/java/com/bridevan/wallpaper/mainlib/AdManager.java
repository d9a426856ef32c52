package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;

/**
 * The maker's own promo: loads the teaser in the background (PromoLoaderThread, bounded by the
 * configured timeout) and hands out its view. Only builds whose config supports ads show it; for
 * the others every call does nothing.
 */
public class AdManager {
	private static AdManager instance = null;

	public final Object lock = new Object();
	private final AppConfig config;
	/**
	 * Starts at construction; resetTimer restarts it and getElapsedMillis measures from it.
	 */
	private long timerStart = SystemClock.elapsedRealtime();
	private AdView adView = null;

	private AdManager(AppConfig config) {
		this.config = config;
	}

	/**
	 * The first call's config wins; later calls return the same instance whatever config they
	 * pass.
	 */
	public static synchronized AdManager getInstance(AppConfig config) {
		if (instance == null) {
			instance = new AdManager(config);
		}
		return instance;
	}

	public static AdManager getInstance(ConfigProvider provider) {
		return getInstance(provider.getConfig());
	}

	public void startLoad(Context context, boolean fallBack) {
		if (!config.isAdSupported()) {
			return;
		}
		Thread loader = new PromoLoaderThread(this, context.getApplicationContext(), fallBack);
		loader.start();
		// A daemon timer, so the pending task never keeps the process alive; after getTimeoutMs
		// the loader goes to ThreadInterruptTask.
		new Timer(true).schedule(new ThreadInterruptTask(this, loader), config.getTimeoutMs());
	}

	public long getElapsedMillis() {
		return SystemClock.elapsedRealtime() - timerStart;
	}

	public void resetTimer() {
		timerStart = SystemClock.elapsedRealtime();
	}

	public View createAdView(Activity activity, String placement) {
		if (!config.isAdSupported()) {
			return null;
		}
		// Only the latest view is kept, and destroyAds detaches only that one.
		adView = new AdView(activity);
		return adView;
	}

	public void removeAdsFrom(View view) {
		if (view instanceof AdView && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void destroyAds() {
		if (adView != null) {
			removeAdsFrom(adView);
			adView = null;
		}
	}
}
