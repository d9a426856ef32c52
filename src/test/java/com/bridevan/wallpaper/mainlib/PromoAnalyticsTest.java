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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The maker's promo from its file cache, and the usage tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoAnalyticsTest {
	private Context context;

	@Before
	public void setUp() {
		AppConfig.instance = CowlandConstants.CONFIG;
		context = RuntimeEnvironment.getApplication();
		ProductInfoPreference.setProductData(null, null, null, null);
	}

	private void cachePromo(boolean complete) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, jpeg);
		FileUtils.saveBytes(context, jpeg.toByteArray(), "promo_image.jpg");
		FileUtils.saveString(context, "cowland2", "promo_linkid");
		FileUtils.saveString(context, "Try the winter wallpaper", "promo_starttext");
		if (complete) {
			FileUtils.saveString(context, "Get it", "promo_linktext");
		}
	}

	private void load() {
		// The promo host is https and cannot be reached here: the loader falls back to its cache.
		new PromoLoaderThread(AdManager.getInstance(CowlandConstants.CONFIG), context, true).run();
	}

	@Test
	public void aCachedPromoIsPublished() {
		cachePromo(true);
		load();
		assertEquals("Try the winter wallpaper", ProductInfoPreference.startText);
		assertEquals("Get it", ProductInfoPreference.linkText);
		assertEquals("cowland2", ProductInfoPreference.linkId);
		assertEquals(8, ProductInfoPreference.image.getWidth());
	}

	@Test
	public void anIncompleteCacheIsNotPublished() {
		cachePromo(false);
		load();
		assertNull(ProductInfoPreference.startText);
		assertNull(ProductInfoPreference.image);
	}

	/** A free build, which is tracked. */
	static class FreeProvider implements ConfigProvider {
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
		tracker.tracked.clear();
		AnalyticsTracker analytics = AnalyticsTracker.init(new FreeProvider());
		analytics.start(context);
		analytics.start(context);
		assertTrue(tracker.started);
		assertEquals("UA-XXXXXXXX-X", tracker.account);

		AnalyticsTracker.trackSafely("Editor", "close", "save", 3);
		assertTrue(tracker.tracked.contains("event Editor/close/save/3"));

		AnalyticsTracker.endSession();
		assertTrue("one session is still open", tracker.started);
		AnalyticsTracker.endSession();
		assertFalse(tracker.started);
		AnalyticsTracker.trackSafely("Editor", "close", "late", 1);
		assertFalse(tracker.tracked.contains("event Editor/close/late/1"));
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
	}

	@Test
	public void aPaidBuildWithoutAdsIsNotTracked() {
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
		GoogleAnalyticsTracker.getInstance().started = false;
		AnalyticsTracker.init(() -> CowlandConstants.CONFIG).start(context);
		assertFalse(GoogleAnalyticsTracker.getInstance().started);
		ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
	}
}
