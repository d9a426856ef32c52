/*
 * Starts the wallpaper engine and gets the UserEditor that the scene returns as its touch
 * listener, so its private codec and limits can be tested through reflection. An object is stored
 * as one int written as six characters. Size and position bytes decode differently depending on
 * the stored data version. A design saved in a newer version still loads but shows a warning, and
 * createObject stops at the bitmap-size limit. Warnings reach the test as the message extra of an
 * activity the editor starts.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;

import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;

import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;

import org.junit.After;
import org.junit.Before;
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
 * The editor's rules: the 6-character code of an object, data versions and the object limit.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEditorRulesTest {
	private WallpaperEngine engine;
	private UserEditor editor;

	@Before
	public void setUp() throws Exception {
		engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		editor = (UserEditor) engine.scene.getTouchListener(false);
		// Drops activities started while the engine came up, so nextMessage sees only activities
		// this test triggers.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		WallpaperHostRun.stop(engine);
	}

	private static String encodeInt(int value) {
		return ReflectionHelpers.callStaticMethod(UserEditor.class, "encodeInt", ClassParameter.from(int.class, value));
	}

	private static int decode(String code) {
		return (Integer) ReflectionHelpers.callStaticMethod(UserEditor.class, "decodeBase64Int", ClassParameter.from(String.class, code));
	}

	private float component(int value, int version) {
		return (Float) ReflectionHelpers.callInstanceMethod(editor, "decodeComponent", ClassParameter.from(int.class, value),
				ClassParameter.from(int.class, version));
	}

	private String nextMessage() {
		// Idles the main looper first, so activities started by posted tasks are recorded.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getStringExtra("message");
	}

	@Test
	public void sixCharactersHoldAnObject() {
		// 64 is 1 * 64 + 0, written least significant digit first and padded with zeros: 0, 1,
		// then four zeros. Six 6-bit characters are enough to hold all 32 bits, including negative
		// values.
		assertEquals("010000", encodeInt(64));
		int[] values = { 0, 1, 64, 0x7f3a0102, -1, Integer.MIN_VALUE };
		for (int value : values) {
			assertEquals(6, encodeInt(value).length());
			assertEquals(value, decode(encodeInt(value)));
		}
		// Absent high digits read as zero, so the single character 5 decodes to 5.
		assertEquals("missing characters read as 0", 5, decode("5"));
	}

	@Test
	public void sizesDecodeByDataVersion() {
		// 0.5 encodes to the byte 112, read unsigned with & 0xff. Version 1 decodes it back to
		// about 0.499 and version 0 to about 0.433, so the version selects the scale.
		byte encoded = (Byte) ReflectionHelpers.callInstanceMethod(editor, "encodeComponent", ClassParameter.from(float.class, 0.5f));
		assertEquals(112, encoded & 0xff);
		assertEquals(0.499f, component(112, 1), 0.005f);
		assertEquals(0.433f, component(112, 0), 0.005f);
	}

	@Test
	public void aDesignFromANewerVersionWarnsButLoads() {
		// One cow (index 6 stored as 7) at x 0.5, y 0.5 in data version 2.
		int cow = (112 << 24) | (112 << 16) | 7;
		// The stored string is the version 2, the letter v, then the object's six-character code.
		// Committing it makes the editor load the design.
		engine.service.prefs.edit().putString("alternative_img_data1", "2v" + encodeInt(cow)).commit();
		assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.wrong_version_useredit), nextMessage());
		assertEquals(1, ((java.util.List) ReflectionHelpers.getField(editor, "objects")).size());
	}

	@Test
	public void placingStopsAtTheObjectLimit() {
		// The limit equals the configuration's bitmap size. Every placement up to it succeeds, and
		// the next returns null and shows the too-many message.
		for (int i = 0; i < AppConfig.instance.getBitmapSize(); i++) {
			assertNotNull(editor.createObject(0.5f, 0.6f, 6));
		}
		assertNull(editor.createObject(0.5f, 0.6f, 6));
		assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.too_many_user_objects), nextMessage());
	}
}
