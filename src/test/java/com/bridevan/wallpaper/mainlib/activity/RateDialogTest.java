/*
 * Checks when the rating prompt is due and what each of its buttons stores, using the app-rater
 * preferences file that the configuration names. The tests expect showIfDue to count a launch on
 * each call and to start RateDialogActivity when the launch count and the age of the first launch
 * are both high enough, or when the first launch is old enough by itself, but not once
 * dontshowagain is set. The tests move date_firstlaunch back by whole days to reach each case
 * without waiting.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.view.ViewGroup;

import com.bridevan.wallpaper.mainlib.AppConfig;

import de.norlerix.livewallpaper.cowland.CowlandConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
	/**
	 * Milliseconds in a day, 86,400,000; the L suffix makes the product a long.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		AppConfig.instance = CowlandConstants.CONFIG;
		context = RuntimeEnvironment.getApplication();
		// Mode 0 is private mode; this is the same file that showIfDue and the dialog read and
		// write.
		prefs = context.getSharedPreferences(CowlandConstants.CONFIG.getFullAppRaterPackage(), 0);
	}

	private boolean showIfDueStartsTheDialog() {
		// Clears earlier starts so that a null next intent means this call started nothing.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		RateDialogActivity.showIfDue(context, CowlandConstants.CONFIG);
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent != null && intent.getComponent().getClassName().equals(RateDialogActivity.class.getName());
	}

	@Test
	public void dueAfterEnoughLaunchesAndDaysOrAfterEnoughDays() {
		// Five calls on a fresh first-launch date are not due, and each raises launch_count by
		// one, for a total of 5.
		for (int i = 0; i < 5; i++) {
			assertTrue("not due on the first days", !showIfDueStartsTheDialog());
		}
		assertEquals(5, prefs.getLong("launch_count", 0));
		// Moving the first launch six days back makes the next call due, since the count is
		// already high.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 6 * DAY).commit();
		assertTrue("four launches and five days", showIfDueStartsTheDialog());
		// With the count reset and the date still six days back, one launch is too few.
		prefs.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis() - 6 * DAY).commit();
		assertTrue("six days but one launch", !showIfDueStartsTheDialog());
		// Nine days back is due even though the count is low.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 9 * DAY).commit();
		assertTrue("eight days whatever the launches", showIfDueStartsTheDialog());
		// dontshowagain overrides both rules.
		prefs.edit().putBoolean("dontshowagain", true).commit();
		assertTrue(!showIfDueStartsTheDialog());
	}

	@Test
	public void anAdSupportedBuildKeepsTheFirstLaunchDate() {
		// An anonymous configuration with only ads switched on; the test expects a nine-day-old
		// first launch to be kept and the prompt to start.
		AppConfig ads = new AppConfig() {
			@Override
			public boolean isAdSupported() {
				return true;
			}
		};
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 9 * DAY).commit();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		RateDialogActivity.showIfDue(context, ads);
		assertNotNull("eight days whatever the launches", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private Button button(int index) {
		// Each call builds a new RateDialogActivity, so every click below acts on a fresh dialog;
		// the buttons are children of the first view in the dialog's content frame.
		Robolectric.buildActivity(RateDialogActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		ViewGroup buttons = (ViewGroup) content.getChildAt(0);
		return (Button) buttons.getChildAt(index);
	}

	@Test
	public void theRateButtonsRecordTheChoice() {
		// Values that make the dialog due; a date_firstlaunch of 1000 ms lets the remind-later
		// check see the date move forward.
		prefs.edit().putLong("launch_count", 9).putLong("date_firstlaunch", 1000).commit();
		// Button 1 stores dontshowagain and opens an ACTION_VIEW intent.
		button(1).performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		prefs.edit().putBoolean("dontshowagain", false).commit();
		// dontshowagain is cleared first so that button 2's effect shows by itself.
		button(2).performClick();
		assertEquals("remind later starts the count again", 0, prefs.getLong("launch_count", -1));
		assertTrue("and moves the first launch", prefs.getLong("date_firstlaunch", 0) > 1000);

		// Button 3 sets dontshowagain and starts nothing.
		button(3).performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
