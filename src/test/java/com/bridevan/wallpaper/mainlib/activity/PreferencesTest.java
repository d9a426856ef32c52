/*
 * Starts the wallpaper settings screen and checks what its toggles store, which activities its
 * buttons start, and how the in-app purchase state changes its entries. A nested free,
 * rate-enabled configuration and an activity that returns it let the store entries be tested
 * without touching AppConfig.instance. IabHelper's test hooks decide which products count as
 * owned, and tearDown clears them and restores the configuration so later tests start clean.
 * Preference clicks go through the framework's non-public performClick, called by reflection.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bridevan.billing.util.IabHelper;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import de.norlerix.livewallpaper.cowland.CowlandConstants;
import de.norlerix.livewallpaper.cowland.CowlandPreferencesActivity;
import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;
import de.norlerix.livewallpaper.cowland.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.WallpaperHostRun;

/**
 * The settings screen as the system starts it, its buttons and its pro-version entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/** A free build that sells the pro version in the store. */
	static class StoreConfig extends AppConfig {
		/**
		 * The single shared instance returned by StorePreferencesActivity.getConfig.
		 */
		static final StoreConfig STORE = new StoreConfig();

		@Override
		public boolean isFreeVersion() {
			return true;
		}

		@Override
		public boolean isRateEnabled() {
			return true;
		}

		/**
		 * Returns the preferences XML resource id for this configuration.
		 */
		@Override
		public int getDefaultMood() {
			return R.xml.preferences;
		}
	}

	/**
	 * Overrides getConfig so the screen uses StoreConfig.STORE rather than the global
	 * configuration.
	 */
	public static class StorePreferencesActivity extends PreferencesActivity {
		@Override
		public AppConfig getConfig() {
			return StoreConfig.STORE;
		}
	}

	@After
	public void tearDown() {
		// Drops products marked owned by ownForTest so one test's purchase does not unlock the
		// next test.
		IabHelper.resetForTest();
		AppConfig.instance = CowlandConstants.CONFIG;
	}

	static void click(PreferencesActivity activity, String key) {
		// Preference.performClick(PreferenceScreen) is not public API, so it is called by
		// reflection with the activity's screen as the argument, which runs the preference's own
		// click handling.
		Preference preference = activity.findPreference(key);
		ReflectionHelpers.callInstanceMethod(preference, "performClick",
				ClassParameter.from(PreferenceScreen.class, activity.getPreferenceScreen()));
	}

	private static String nextStarted() {
		// Idles first so starts posted by click handlers are recorded; returns null both when
		// nothing was started and when the intent has no explicit component.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void togglesWriteTheSettingsFileAndButtonsStartTheirScreens() throws Exception {
		// A running engine is needed so the share button has a scene to ask for a screenshot.
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		CowlandPreferencesActivity activity = Robolectric.buildActivity(CowlandPreferencesActivity.class).setup().get();
		assertNotNull(activity.findPreference("toggleevent0"));
		// The current value is read first so the check after the click works whether the toggle
		// began on or off.
		boolean rain = activity.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getBoolean("toggleevent0", false);
		click(activity, "toggleevent0");
		assertEquals(!rain, activity.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getBoolean("toggleevent0", false));

		// Drops intents recorded during setup so nextStarted sees only the starts made by the
		// buttons.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(activity, "editprefbutton");
		assertEquals(DrawSurfaceMultiActivity.class.getName(), nextStarted());
		click(activity, "writeprefbutton");
		assertEquals(TextDisplayDialogActivity.class.getName(), nextStarted());
		click(activity, "shareprefbutton");
		// Share closes the settings screen, and the render thread takes the screenshot, so either
		// the request flag is still set or the share screen has already been started.
		assertTrue(activity.isFinishing());
		assertTrue(engine.getScene().screenshotRequested || nextStarted() != null);
		WallpaperHostRun.stop(engine);
	}

	@Test
	public void aPickedImageWithoutAFileChangesNothing() {
		CowlandPreferencesActivity activity = Robolectric.buildActivity(CowlandPreferencesActivity.class).setup().get();
		// Request code 1 with a content URI that has no file behind it; image_select must stay
		// unset.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		assertNull(activity.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getString("image_select", null));
	}

	@Test
	public void unpaidBillingKeepsTheFeaturesLockedAndTheOffersShown() {
		// With nothing owned, the toggle stays disabled and both the product offer and the ad
		// entry are shown.
		StorePreferencesActivity activity = Robolectric.buildActivity(StorePreferencesActivity.class).setup().get();
		assertFalse(activity.findPreference("toggleevent0").isEnabled());
		assertNotNull(activity.findPreference("productinappinfo1"));
		assertNotNull(activity.findPreference("adprefrence"));
	}

	@Test
	public void anOwnedProVersionUnlocksAndRemovesItsOffer() {
		// Marks proversion1 as owned before the screen loads, so the purchase check finds it.
		IabHelper.ownForTest("proversion1");
		StorePreferencesActivity activity = Robolectric.buildActivity(StorePreferencesActivity.class).setup().get();
		assertTrue(activity.findPreference("toggleevent0").isEnabled());
		// Only the owned product's offer goes; productinappinfo2 stays and the ad entry is
		// removed.
		assertNull(activity.findPreference("productinappinfo1"));
		assertNotNull(activity.findPreference("productinappinfo2"));
		assertNull(activity.findPreference("adprefrence"));
	}
}
