/*
 * Drives the info-message, user-text and teaser dialogs under Robolectric and checks what each
 * stores or starts. Static launch helpers record an intent, and the test builds the activity from
 * that intent, so the activity sees the same extras the caller packed. Dialog buttons are pressed
 * through the latest shadowed dialog, and the main looper is idled afterwards so posted callbacks
 * and activity starts run before the assertions. Stored results are read back from the settings
 * file that the Cowland configuration names.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Listener;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

import de.norlerix.livewallpaper.cowland.CowlandConstants;
import de.norlerix.livewallpaper.cowland.DrawableResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Info messages, the user-text dialog with its colour picker, and the teaser dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * Application context, used both to launch the dialogs and to read the settings file they
	 * write.
	 */
	private Context context;

	@Before
	public void setUp() {
		// AppConfig.instance is static and other test classes swap it, so each test here restores
		// the Cowland configuration before anything reads it.
		AppConfig.instance = CowlandConstants.CONFIG;
		context = RuntimeEnvironment.getApplication();
		// These static flags and the current-instance pointer outlive a single test; clearing them
		// stops a dialog opened by one test from being replaced or refused in the next.
		TextDisplayDialogActivity.singleInstance = false;
		TextDisplayDialogActivity.singleInstanceAllowed = false;
		TextDisplayDialogActivity.current = null;
	}

	/**
	 * Runs everything queued on the main looper, such as work posted by click handlers and
	 * startActivity calls, so later assertions see their effects.
	 */
	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pops the oldest intent recorded by the shadowed application; each call consumes one, so a
	 * second call returns the next start or null.
	 */
	private static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aYesReachesTheWaitingListener() {
		// One-element array so the anonymous listener can store its answer where the test can read
		// it; null means the listener was never called.
		final Boolean[] answer = { null };
		InfoMessageActivity.startYesNoMessage(context, "Title", "Lower the resolution?", "Yes", "No", new Listener() {
			@Override
			public void onToggle(boolean toggled) {
				answer[0] = toggled;
			}
		});
		// Built from the intent that startYesNoMessage recorded, so the activity gets exactly the
		// texts the caller passed.
		InfoMessageActivity activity = Robolectric.buildActivity(InfoMessageActivity.class, nextStarted()).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Boolean.TRUE, answer[0]);
		assertTrue("dismissing finishes the activity", activity.isFinishing());
	}

	@Test
	public void aToastMessageShowsAndTheActivityFinishes() {
		// With these arguments the test expects the message to appear as a toast and the activity
		// to finish at once instead of staying on screen.
		InfoMessageActivity.startMessage(context, "Too many objects", "Cowland", true);
		InfoMessageActivity activity = Robolectric.buildActivity(InfoMessageActivity.class, nextStarted()).setup().get();
		assertEquals("Too many objects", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Opened in multi-process mode under the configuration's settings package name, which is the
	 * same file the text dialog stores into.
	 */
	private SharedPreferences settings() {
		return context.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS);
	}

	private TextDisplayDialogActivity typeAndPickRed() {
		// Without this flag, a launch while singleInstance is set finishes at once (see
		// onlyOneTextDialogAtATime); setting it lets the helper's dialog stay open.
		TextDisplayDialogActivity.singleInstanceAllowed = true;
		TextDisplayDialogActivity activity = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup().get();
		((EditText) activity.findViewById(ViewIds.editUserText1)).setText("Moo");
		// Opens the colour picker, which becomes the latest AlertDialog that the next line grabs.
		activity.setColor1(null);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		long t = SystemClock.uptimeMillis();
		// A touch at the top of the hue bar, then one at the top and far to the right of the
		// saturation and brightness square; okStoresTheTextAndThePickedColour expects this pair to
		// give opaque red, 0xFFFF0000.
		picker.findViewById(ViewIds.ambilwarna_viewHue).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
		View square = picker.findViewById(ViewIds.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10000, 0, 0));
		// OK on the picker hands the colour back to the text dialog, and idling lets its posted
		// work finish before the caller presses the dialog's own OK or Cancel.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return activity;
	}

	@Test
	public void okStoresTheTextAndThePickedColour() {
		TextDisplayDialogActivity activity = typeAndPickRed();
		// The handler is called directly rather than through a click, so a null View is passed.
		activity.onDlgOk(null);
		assertEquals("Moo", settings().getString("user_text1", null));
		// The value is an ARGB int; the default of 0 here would mean no colour was written.
		assertEquals(0xFFFF0000, settings().getInt("text1color", 0));
		assertTrue(settings().getBoolean("user_text_enabled", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelStoresNothing() {
		TextDisplayDialogActivity activity = typeAndPickRed();
		// Cancel after typing and picking must leave both keys absent, so the text and colour are
		// kept only on OK.
		activity.onDlgCancel(null);
		assertNull(settings().getString("user_text1", null));
		assertFalse(settings().contains("text1color"));
	}

	@Test
	public void onlyOneTextDialogAtATime() {
		TextDisplayDialogActivity.singleInstance = true;
		// With singleInstance on and singleInstanceAllowed off, the launch is refused and the
		// activity finishes during setup.
		ActivityController<TextDisplayDialogActivity> refused = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup();
		assertTrue("hidden wallpaper and no permission", refused.get().isFinishing());

		TextDisplayDialogActivity.singleInstanceAllowed = true;
		TextDisplayDialogActivity first = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup().get();
		assertFalse(first.isFinishing());
		// A second allowed launch finishes the first one and takes over the static current
		// pointer.
		TextDisplayDialogActivity second = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup().get();
		assertTrue("a new dialog replaces the open one", first.isFinishing());
		assertEquals(second, TextDisplayDialogActivity.current);
	}

	@Test
	public void anAllowedEditorReplacesTheOpenOne() {
		TextDisplayDialogActivity.singleInstance = true;
		// Cleared here because DrawSurfaceActivity.current is static and setUp does not reset it.
		DrawSurfaceActivity.current = null;
		TextDisplayDialogActivity.singleInstanceAllowed = true;
		DrawSurfaceActivity first = Robolectric.buildActivity(DrawSurfaceActivity.class).setup().get();
		// Set again before the second launch so that launch is also made with the flag on,
		// whatever the first launch did with it.
		TextDisplayDialogActivity.singleInstanceAllowed = true;
		DrawSurfaceActivity second = Robolectric.buildActivity(DrawSurfaceActivity.class).setup().get();
		assertTrue(first.isFinishing());
		assertFalse("the allowed launch stays open", second.isFinishing());
		assertEquals(second, DrawSurfaceActivity.current);
	}

	@Test
	public void teasersOpenTheStoreOrTheLandingPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This form passes a drawable resource, and its positive button is expected to open a
		// store details page for this app's package with a fixed referrer.
		WallpaperUtils.showTeaserDialog(activity, StringIds.teaserdialog_title, DrawableResources.protext, StringIds.teaserok)
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Uri store = nextStarted().getData();
		assertEquals("details", store.getHost());
		assertEquals(activity.getString(StringIds.app_package_full_id), store.getQueryParameter("id"));
		assertEquals("utm_source=examplelivewallpaperwintersnow&utm_medium=prefsteaser&utm_campaign=wintersnowpromo", store.getQueryParameter("referrer"));
		// This form passes a web address with no scheme, and its button is expected to open that
		// address over http with utm_source among its query parameters.
		WallpaperUtils.showTeaserDialog(activity, StringIds.teaserdialog_title, "www.example.org/landing", StringIds.teaserok)
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Uri landing = nextStarted().getData();
		assertTrue(landing.toString().startsWith("http://www.example.org/landing"));
		assertEquals("examplelivewallpaperwintersnow", landing.getQueryParameter("utm_source"));
	}
}
