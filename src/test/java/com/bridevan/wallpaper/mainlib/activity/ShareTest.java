/*
 * Takes a screenshot of the running wallpaper through the settings share button and posts it
 * through FacebookShareActivity, with local servers answering the short-link and image-upload
 * requests and StandInGraph recording the posts. The render thread starts the share screen in its
 * own time, so tests poll with await and idle the main looper between checks. The share screen
 * moves through ShareState values: processState acts on the current state, and the upload and post
 * callbacks bring it back to NONE. Static caches and recorded posts are reset in setUp so each
 * test counts only its own work.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.facebook.StandInGraph;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;

import de.norlerix.livewallpaper.cowland.CowlandConstants;
import de.norlerix.livewallpaper.cowland.CowlandPreferencesActivity;
import de.norlerix.livewallpaper.cowland.CowlandShareActivity;
import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.HostTestRunner;
import standin.LinkServer;
import standin.StandInGl;
import standin.WallpaperHostRun;

/**
 * Sharing a screenshot of the running wallpaper, and the share screen with the social stand-in.
 */
@RunWith(HostTestRunner.class)
public class ShareTest {
	/**
	 * Answers /create.php on port 80 and counts requests per path.
	 */
	private LinkServer shortLinks;
	/**
	 * HTTPS server on port 443 that keeps uploaded bytes under the URL they were stored at.
	 */
	private LinkServer imageHost;

	@Before
	public void setUp() throws Exception {
		// StandInGraph keeps posts, targets and friends in shared state, and shortUrlCache is
		// static; both are cleared so counts and lookups start empty.
		StandInGraph.reset();
		FacebookShareActivity.shortUrlCache.clear();
		shortLinks = new LinkServer(80).answer("/create.php", "http://is.gd/cow1");
		imageHost = LinkServer.https(443).acceptUploads("/api/hotlink");
	}

	@After
	public void tearDown() {
		shortLinks.stop();
		imageHost.stop();
		// Restores the global configuration in case a test changed it.
		AppConfig.instance = CowlandConstants.CONFIG;
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times at 20 ms intervals, about ten seconds; it returns without failing
		// on timeout and leaves the assertion that follows to report the problem.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** Waits for the share screen that the wallpaper's GL thread starts. */
	private static Intent awaitShareScreen() throws Exception {
		Intent[] started = { null };
		// getNextStartedActivity consumes the intent, so the lambda stores it while testing it for
		// null.
		await(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(CowlandShareActivity.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	@Test
	public void postToMyWallFromTheSettingsUploadsTheScreenshotAndPostsItsLinks() throws Exception {
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		CowlandPreferencesActivity settings = Robolectric.buildActivity(CowlandPreferencesActivity.class).setup().get();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		PreferencesTest.click(settings, "shareprefbutton");
		Intent share = awaitShareScreen();
		WallpaperHostRun.stop(engine);
		assertNotNull(share.getStringExtra("image_data"));
		// image_uri is a file URI, and the file's first two bytes must be 0xFF 0xD8, the JPEG
		// start-of-image marker.
		byte[] jpeg = Files.readAllBytes(new File(Uri.parse(share.getStringExtra("image_uri")).getPath()).toPath());
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);

		final FacebookShareActivity activity = Robolectric.buildActivity(CowlandShareActivity.class, share).setup().get();
		activity.findViewById(ViewIds.postPhotoButton).performClick();
		// Posting runs on other threads; it is done when the state is back to NONE and a post has
		// been recorded.
		await(() -> activity.getState() == ShareState.NONE && !StandInGraph.posts.isEmpty());

		assertEquals(1, StandInGraph.posts.size());
		assertEquals("me", StandInGraph.targets.get(0));
		String picture = StandInGraph.posts.get(0).getString("picture");
		// The post's picture URL is the key under which the upload server kept the bytes, so this
		// checks that the uploaded image is the screenshot file.
		assertArrayEquals("the stand-in got the screenshot", jpeg, imageHost.uploads.get(picture));
		assertEquals("http://is.gd/cow1", StandInGraph.posts.get(0).getString("link"));
		assertTrue("the short link came from the link service", shortLinks.count("/create.php") > 0);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getBoolean("facebook_used_post", false));
		assertTrue(activity.findViewById(ViewIds.postPhotoButton).isEnabled());
	}

	@Test
	public void afterTheShareScreenTheEditorsShareOpensItAgainAndTheWallpaperDraws() throws Exception {
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		// Opens a share screen first, so the editor and share launches below happen after one has
		// already run.
		shareScreen();
		// Asks the scene to start the editor with its current objects; idling lets that start be
		// recorded.
		engine.getScene().launchDrawObjects(engine.getScene().context, engine.getScene().editObjects);
		idle();
		Intent edit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The editor's share action is expected to start the share screen again.
		Robolectric.buildActivity(DrawSurfaceMultiActivity.class, edit).setup().get().onPostFacebook(null);
		awaitShareScreen();
		// The number of frames drawn so far; more must follow while the share screen is open.
		int frames = StandInGl.frames;
		WallpaperHostRun.awaitFrames(3);
		assertTrue("the GL thread goes on drawing", StandInGl.frames > frames);
		WallpaperHostRun.stop(engine);
	}

	private FacebookShareActivity shareScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CowlandShareActivity.class);
		// A nonexistent file URI and a fixed image_data value let the screen open without a real
		// screenshot.
		intent.putExtra("image_uri", "file:///nonexistent/cow.jpg");
		intent.putExtra("image_data", "1v");
		return Robolectric.buildActivity(CowlandShareActivity.class, intent).setup().get();
	}

	@Test
	public void processStateActsOncePerChangeAndAgainWhenAskedTo() {
		FacebookShareActivity activity = shareScreen();
		// Logs in through the login button before a state that needs a session is processed.
		activity.findViewById(ViewIds.facebook_login_button).performClick();
		activity.setState(ShareState.PUBLISH_PHOTO_POST_FRIEND);
		// Processing the same state twice opens the friend picker only once; only
		// requestStateRefresh makes processState act on it again.
		activity.processState();
		activity.processState();
		assertEquals("one friend picker", 1, activity.getSupportFragmentManager().getBackStackEntryCount());
		// requestStateRefresh is not public, so it is called by reflection.
		ReflectionHelpers.callInstanceMethod(activity, "requestStateRefresh");
		activity.processState();
		assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void postToFriendsRetriesTheUploadThreeTimes() {
		StandInGraph.friends.add(new GraphUser("7", "Kim", "Kim Roe"));
		FacebookShareActivity activity = shareScreen();
		// Seeds the short link under the key that longUrl builds: the blog URL plus the
		// URL-encoded imgdata parameter.
		FacebookShareActivity.shortUrlCache.put(longUrl(activity), "http://is.gd/cow2");
		activity.findViewById(ViewIds.pickFriendsButton).performClick();
		// The stand-in's friend picker: Done picks the friends the run gave it.
		((FriendPickerFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container)).onClick(null);
		// Each onMessage(null) reports a failed upload; after the first two the state stays
		// UPLOAD_PHOTO_POST_FRIEND with nothing posted, and after the third the post still goes to
		// the picked friend.
		for (int attempt = 1; attempt <= 3; attempt++) {
			assertEquals(ShareState.UPLOAD_PHOTO_POST_FRIEND, activity.getState());
			assertTrue(StandInGraph.posts.isEmpty());
			new AnonUploadCallback(activity).onMessage(null);
		}
		assertEquals("posted after the third failed upload", 1, StandInGraph.posts.size());
		assertEquals("7", StandInGraph.targets.get(0));
		assertEquals(ShareState.NONE, activity.getState());
	}

	private static String longUrl(FacebookShareActivity activity) {
		return activity.createAppInfo().getBlogUrl() + "?imgdata%3D1v";
	}

	@Test
	public void friendPostsReportTheFailuresTogether() {
		FacebookShareActivity activity = shareScreen();
		ArrayList errors = new ArrayList();
		// Two posts are outstanding, so the shared errors list collects failures until the last
		// callback reports them together.
		activity.pendingPosts = 2;
		// A success with a post id and no error; no completion toast appears yet because one post
		// is still pending.
		new FriendPostCallback(activity, errors).onResult("7_1", null);
		assertFalse(ShadowToast.showedToast(activity.getString(StringIds.completed_friends_wall_upload)));
		new FriendPostCallback(activity, errors).onResult(null, "no permission");
		// The toast is the error string followed by each failure and "; ".
		assertEquals(activity.getString(StringIds.error) + ": no permission; ", ShadowToast.getTextOfLatestToast());
		assertEquals(ShareState.NONE, activity.getState());
	}
}
