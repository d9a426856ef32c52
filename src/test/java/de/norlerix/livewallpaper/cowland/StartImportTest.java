/*
 * Drives CowlandStartActivity and CowlandImportActivity under Robolectric, with
 * ShadowWallpaperManager deciding whether the live wallpaper counts as active. When it is
 * inactive, the start screen shows its buttons and opens the system chooser; when it is active,
 * the settings open and the start screen finishes. An imported design is written to the settings
 * under alternative_img_data1: at once when inactive, after a dialog when active, and only after a
 * short link has been expanded through a local LinkServer.
 */
package de.norlerix.livewallpaper.cowland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridevan.wallpaper.mainlib.StringIds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.LinkServer;
import standin.ShadowWallpaperManager;

/**
 * The launcher's start screen and the design import links.
 */
@RunWith(RobolectricTestRunner.class)
public class StartImportTest {
	/**
	 * Each test compares the stored design with this link's imgdata value.
	 */
	private static final String LINK = "http://www.wallpaper-studio.example/transient1/sos_landing2.php?imgdata=1v0100a0";

	/**
	 * Running both before and after each test keeps an active wallpaper from reaching the next
	 * test, because ShadowWallpaperManager keeps it in a static field.
	 */
	@Before
	@After
	public void noWallpaperSet() {
		ShadowWallpaperManager.reset();
	}

	/**
	 * The looper is idled first so that activity starts posted to it have happened before the next
	 * started intent is read.
	 */
	private static Intent nextStarted() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Reads the same preferences file and mode the app uses for its settings; null means no design
	 * was stored.
	 */
	private static String storedDesign() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getString("alternative_img_data1", null);
	}

	/**
	 * Walks the view tree depth first and collects every Button with exactly this text, so a test
	 * can check that a button exists and that it is unique.
	 */
	private static List<Button> buttons(View view, String text, List<Button> found) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			found.add((Button) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
		return found;
	}

	@Test
	public void inactiveWallpaperWelcomesAndOpensTheChooser() {
		CowlandStartActivity activity = Robolectric.buildActivity(CowlandStartActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		assertEquals(1, buttons(screen, activity.getString(StringIds.show_prefs), new ArrayList<Button>()).size());
		List<Button> setWallpaper = buttons(screen, activity.getString(StringIds.set_wallpaper), new ArrayList<Button>());
		assertEquals(1, setWallpaper.size());
		setWallpaper.get(0).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted().getAction());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void activeWallpaperOpensTheSettings() throws Exception {
		ShadowWallpaperManager.setActive(RuntimeEnvironment.getApplication(), DroidTecLiveWallpaper.class);
		CowlandStartActivity activity = Robolectric.buildActivity(CowlandStartActivity.class).setup().get();
		assertEquals(CowlandPreferencesActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static CowlandImportActivity open(String link) {
		// The link is the data of a VIEW intent, and the full setup runs the import during
		// creation.
		return Robolectric.buildActivity(CowlandImportActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
	}

	@Test
	public void aDesignLinkIsStoredAtOnceWhileTheWallpaperIsInactive() {
		CowlandImportActivity activity = open(LINK);
		assertEquals("1v0100a0", storedDesign());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withTheWallpaperActiveTheUserIsAskedFirst() throws Exception {
		ShadowWallpaperManager.setActive(RuntimeEnvironment.getApplication(), DroidTecLiveWallpaper.class);
		open(LINK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Design received: 1 objects", Shadows.shadowOf(dialog).getMessage().toString());
		// Cancel first, then a fresh activity for the same link with OK, so the two halves show
		// that storing depends on the button chosen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancel stores nothing", null, storedDesign());

		open(LINK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1v0100a0", storedDesign());
	}

	/**
	 * Polls up to 200 times at 20 ms, about four seconds, idling the main looper between tries. It
	 * returns without failing, so the assert that follows reports a timeout.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aShortLinkIsExpandedFirst() throws Exception {
		// Port 80 answers /forward.php with the full link, so the import has to ask for x7Yq to be
		// expanded before it can store anything.
		LinkServer shortLinks = new LinkServer(80).answer("/forward.php", LINK);
		try {
			open("http://www.wallpaper-studio.example/bridevan_rnd/x7Yq");
			await(() -> storedDesign() != null);
			assertEquals("1v0100a0", storedDesign());
			assertTrue(shortLinks.requests.get(0).contains("shorturl=x7Yq"));
		} finally {
			shortLinks.stop();
		}
	}
}
