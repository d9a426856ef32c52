/*
 * Runs TapForTap's check-in against a local LinkServer that answers /v2/check-in, then checks the
 * static state it leaves behind: checkInInProgress, isInitialized, the ResponseCache version and
 * the dialog shown. Each test sets TapForTap.environment to development before it runs and back to
 * production after, so the static field does not carry into other runs.
 */
package com.tapfortap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.HostTestRunner;
import standin.LinkServer;

/**
 * The check-in against stand-ins of the development and the production server, reached through
 * the test JVM's hosts file.
 */
@RunWith(HostTestRunner.class)
public class TapForTapTest {
	private LinkServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TapForTap.environment = "development";
		// In the development environment, requests arrive at this server on port 4004, as the
		// request assertions below show.
		server = new LinkServer(4004);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		TapForTap.environment = "production";
	}

	/**
	 * Polls up to 250 times at 20 ms, about five seconds, and idles the main looper each time so
	 * callbacks posted there run. It stops as soon as checkInInProgress turns false.
	 */
	private void checkIn() throws Exception {
		TapForTap.initialize(activity, "k3y");
		for (int i = 0; i < 250 && TapForTap.checkInInProgress; i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aCheckInMarksTheAppInitializedAndStoresTheAssets() throws Exception {
		// The asserts below expect version 7 from the assets line and a "New App" dialog after the
		// created line.
		server.answer("/v2/check-in", "ok\nassets 7 title=Moo&color=red\ncreated");
		checkIn();
		assertFalse(TapForTap.checkInInProgress);
		assertTrue(TapForTap.isInitialized());
		assertEquals(7, ResponseCache.getInstance().getVersion());
		assertEquals("New App", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(server.requests.get(0).contains("api_key=k3y"));
	}

	@Test
	public void productionChecksInOverHttps() throws Exception {
		TapForTap.environment = "production";
		LinkServer production = LinkServer.https(443).answer("/v2/check-in", "ok\ncreated");
		try {
			checkIn();
			assertTrue(TapForTap.isInitialized());
			assertEquals(1, production.requests.size());
		} finally {
			production.stop();
		}
	}

	@Test
	public void aFailedCheckInEnds() throws Exception {
		server.answer("/v2/check-in", "fail\nreason=unknown+key");
		checkIn();
		assertFalse(TapForTap.checkInInProgress);
		assertFalse(TapForTap.isInitialized());
		assertEquals(1, server.requests.size());
	}

	@Test
	public void refusesAMissingActivityOrKey() {
		// Neither a null activity nor a null key may start a check-in, so no request may reach the
		// server.
		TapForTap.initialize(null, "k3y");
		TapForTap.initialize(activity, null);
		assertFalse(TapForTap.checkInInProgress);
		assertEquals(0, server.requests.size());
	}
}
