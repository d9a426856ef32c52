/*
 * Checks the promo loaded through AdManager and PromoLoaderThread, and the AnalyticsTracker
 * wrapper around the tracker library's singleton. The promo tests use either a LinkServer
 * answering HTTPS paths or files saved with FileUtils. They read the result from the summary of a
 * ProductInfoPreference, which stays null unless a complete promo is published. The tracker tests
 * reset the AnalyticsTracker singleton through reflection before and after each use, then inspect
 * the library tracker's started, account and tracked fields.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import de.norlerix.livewallpaper.cowland.CowlandConstants;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.LinkServer;

/**
 * The maker's promo from its server stand-in and its file cache, and the usage tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoAnalyticsTest {
	private Context context;

	@Before
	public void setUp() {
		AppConfig.instance = CowlandConstants.CONFIG;
		context = RuntimeEnvironment.getApplication();
		// Clears promo data published by an earlier test, so getSummary starts at null.
		ProductInfoPreference.setProductData(null, null, null, null);
	}

	/**
	 * Builds a valid 8x8 PNG, used both as the server's image answer and as the cached image file.
	 */
	private static byte[] image() {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
		return image.toByteArray();
	}

	/**
	 * Writes the cached promo files. When complete is false, the link text file is not written.
	 */
	private void cachePromo(boolean complete) {
		FileUtils.saveBytes(context, image(), "promo_image.jpg");
		FileUtils.saveString(context, "cowland2", "promo_linkid");
		FileUtils.saveString(context, "Try the winter wallpaper", "promo_starttext");
		if (complete) {
			FileUtils.saveString(context, "Get it", "promo_linktext");
		}
	}

	@Test
	public void aFreeBuildWithAdsFetchesThePromoAndPublishesIt() throws Exception {
		// Every promo path sits under the app's package id and the teaser1 folder. The version
		// path answers 2.
		String teaser = "/data/wallpaper/" + context.getString(StringIds.app_package_id) + "/teaser1/";
		LinkServer promoServer = LinkServer.https(443).answer(teaser + "version", "2").answer(teaser + "image.jpg", image())
				.answer(teaser + "linkid", "cowland2").answer(teaser + "starttext", "Try the winter wallpaper").answer(teaser + "linktext", "Get it");
		// Resets AdManager's singleton so that getInstance below builds a new one from the free,
		// ad-supported configuration.
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		try {
			AdManager.getInstance(new AppConfig() {
				@Override
				public boolean isFreeVersion() {
					return true;
				}

				@Override
				public boolean isAdSupported() {
					return true;
				}
			}).startLoad(context, true);
			// The promo loads in the background, so this polls up to 500 times at 20 ms intervals,
			// about ten seconds, until a summary appears.
			for (int i = 0; i < 500 && new ProductInfoPreference(context, null).getSummary() == null; i++) {
				Thread.sleep(20);
			}
			// The published summary is the start text and the link text joined by a space.
			assertEquals("Try the winter wallpaper Get it", new ProductInfoPreference(context, null).getSummary());
			// Redirect following is a process-wide HttpURLConnection setting, so the promo fetch
			// must leave it on.
			assertTrue("the checks leave redirects on for later fetches", HttpURLConnection.getFollowRedirects());
		} finally {
			promoServer.stop();
			// Resets the singleton in finally, so a failed assertion does not leave this
			// configured instance for later tests.
			ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		}
	}

	@Test
	public void anIncompleteCacheIsNotPublished() {
		cachePromo(false);
		// No promo server answers: the loader falls back to its cache.
		new PromoLoaderThread(AdManager.getInstance(CowlandConstants.CONFIG), context, true).run();
		// Without the link text, the cached promo is not published and the summary stays null.
		assertNull(new ProductInfoPreference(context, null).getSummary());
	}

	/** A free build, which is tracked. */
	static class FreeProvider implements ConfigProvider {
		/**
		 * This configuration is tracked because it reports a free build; everything else keeps
		 * AppConfig's defaults.
		 */
		private final AppConfig free = new AppConfig() {
			@Override
			public boolean isFreeVersion() {
				return true;
			}
		};

		public AppConfig getConfig() {
			return free;
		}
	}

	@Test
	public void theTrackerRunsWhileStartedSessionsLast() {
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		// Clears events the library singleton kept from earlier use.
		tracker.tracked.clear();
		AnalyticsTracker analytics = AnalyticsTracker.init(new FreeProvider());
		// Two starts open two sessions.
		analytics.start(context);
		analytics.start(context);
		assertTrue(tracker.started);
		assertEquals("UA-XXXXXXXX-X", tracker.account);

		AnalyticsTracker.trackSafely("Editor", "close", "save", 3);
		// An event is recorded in the form category/action/label/value.
		assertTrue(tracker.tracked.contains("event Editor/close/save/3"));

		// Sessions are counted: the first endSession leaves one session open and the tracker
		// running, and the second stops it.
		AnalyticsTracker.endSession();
		assertTrue("one session is still open", tracker.started);
		AnalyticsTracker.endSession();
		assertFalse(tracker.started);
		// Events sent after the tracker stops are dropped.
		AnalyticsTracker.trackSafely("Editor", "close", "late", 1);
		assertFalse(tracker.tracked.contains("event Editor/close/late/1"));
		analytics.start(context);
		analytics.start(context);
		// Disabling stops the tracker immediately, even with two sessions open.
		analytics.setEnabled(false);
		assertFalse("opting out stops it however many sessions are open", tracker.started);
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
	}

	@Test
	public void aPaidBuildWithoutAdsIsNotTracked() {
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
		GoogleAnalyticsTracker.getInstance().started = false;
		// With the paid configuration, start leaves the tracker stopped.
		AnalyticsTracker.init(() -> CowlandConstants.CONFIG).start(context);
		assertFalse(GoogleAnalyticsTracker.getInstance().started);
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
	}
}
