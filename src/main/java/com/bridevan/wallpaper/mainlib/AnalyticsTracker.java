/*
 * Keeps one shared wrapper around GoogleAnalyticsTracker and exposes static helpers that record
 * events, page views and custom variables through it. init creates the single instance, start
 * counts sessions and creates the underlying tracker on the first one, and endSession sends
 * pending data and releases the tracker when the count reaches zero. Every static helper returns
 * silently while either the instance or the tracker is missing. The tracking flag marks unsent
 * data, so dispatchPending only sends when something was recorded since the last send.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Calendar;

public class AnalyticsTracker
{
	/**
	 * Set by the first init call; the static helpers read it and do nothing while it is null.
	 */
	private static AnalyticsTracker instance = null;
	private GoogleAnalyticsTracker tracker = null;
	private Context context = null;
	/**
	 * Number of start calls not yet matched by endSession; the tracker is released when it drops
	 * to zero.
	 */
	private int refCount = 0;
	/**
	 * True once something has been recorded since the last dispatch; dispatchPending clears it.
	 */
	private boolean tracking = false;
	private boolean enabled = true;
	private ConfigProvider config;

	private AnalyticsTracker(final ConfigProvider config)
	{
		this.config = config;
	}

	/**
	 * Custom variable slots passed to setCustomVar, so each kind of value keeps its own slot.
	 */
	private static final int SLOT_USER = 1;
	private static final int SLOT_APP = 2;
	private static final int SLOT_MODE = 3;

	/**
	 * Only the first call's config is used; later calls ignore the argument and return the
	 * existing instance.
	 */
	public static AnalyticsTracker init(final ConfigProvider config)
	{
		if (instance == null)
		{
			instance = new AnalyticsTracker(config);
		}
		return instance;
	}

	public static void trackState(final String actionName)
	{
		trackStateChange(actionName, -1);
	}

	public static void setRunningMode(final String mode)
	{
		trackEventWithValue(SLOT_MODE, "runningMode", mode, 1);
	}

	public static void setAppVersion(final String version)
	{
		trackEventWithValue(SLOT_APP, "appVersion", version, 1);
	}

	public static void setCameFrom(final String referrer)
	{
		trackEvent(SLOT_USER, "cameFrom", referrer);
	}

	public static void trackButton(final String buttonName)
	{
		trackSafely("Clicks", "Button", buttonName, -1);
		// Each button press also overwrites the cameFrom variable, e.g. "ok" gives "button_ok".
		setCameFrom("button_" + buttonName);
	}

	private AppConfig getConfig()
	{
		// Reads through the static instance, so init must have run; the provider is asked again on
		// each call.
		return instance.config.getConfig();
	}

	public static boolean isValidUptime(final int time)
	{
		final Calendar validityDate = Calendar.getInstance();
		validityDate.set(2012, 8, 1);
		// Accepts only values from zero up to the number of seconds between a fixed calendar point
		// and now.
		return time <= (System.currentTimeMillis() - validityDate.getTimeInMillis()) / 1000 && time >= 0;
	}

	public static void trackAdReception(final boolean isReceived)
	{
		trackSafely("Ads", "AdReception", "isReceived", isReceived ? 1 : 0);
	}

	public static void trackServerDownload(final String url, final boolean dodownload)
	{
		trackSafely("Http", "ServerDownload", url, dodownload ? 1 : 0);
	}

	public static void trackMessage(final String name, final String text)
	{
		trackSafely("Message", name, text, -1);
		setCameFrom("message_" + name);
	}

	public static void trackServerCheck(final boolean dodownload)
	{
		trackSafely("Http", "ServerDownload_CHECK", "dodownload", dodownload ? 1 : 0);
	}

	public static void endSession()
	{
		// Pending data is sent before the session count drops, while the tracker still exists.
		dispatchPending();
		if (instance != null)
		{
			instance.refCount--;
			// Clamping at zero keeps extra endSession calls from pushing the count negative.
			if (instance.refCount <= 0)
			{
				instance.refCount = 0;

				if (instance.tracker != null)
				{
					instance.tracker.d();
					instance.tracker = null;
				}
			}
		}
	}

	public static void trackUptime(final int value, final boolean preview)
	{
		final boolean validTime = isValidUptime(value);
		final String origin = preview ? "_preview" : "_regular";
		// For example value 3600 with preview true gives "_preview", while -5 gives
		// "_preview_invalid".
		final String suffix = validTime ? origin : origin + "_invalid";
		trackSafely("Time", "Uptime" + suffix, "seconds", value);
		// Records the same value a second time as text, e.g. label "3600".
		trackSafely("Time", "Uptime_string" + suffix, Integer.toString(value), -1);
	}

	public static void trackPrefsChange(final String key, final String label)
	{
		trackSafely("PrefsChange", key, label, -1);
	}

	public void setEnabled(final boolean enable)
	{
		if (enabled && !enable)
		{
			enabled = false;
			// Opting out releases the tracker however many starts are open.
			refCount = 1;
			endSession();
		}
		else if (!enabled && enable)
		{
			enabled = true;
			// Re-enabling restarts tracking only if an earlier start stored an application
			// context.
			if (context != null)
			{
				start(context);
			}
		}
	}

	public void start(final Context context)
	{
		// Checks run in this order, and each failing one returns before the session count changes.
		if (getConfig().isAnalyticsDisabled())
		{
			return;
		}
		if (!enabled)
		{
			return;
		}
		if (context == null)
		{
			return;
		}
		// With the values in AppConfig (free, ad-supported and hasFacebookLink all false) this
		// returns, so no tracker is created.
		if (!getConfig().isFreeVersion() && !getConfig().isAdSupported() && !getConfig().hasFacebookLink())
		{
			return;
		}
		this.context = context.getApplicationContext();
		// Each successful start adds one session, but only the first creates the tracker below.
		refCount++;
		if (this.context != null)
		{
			if (tracker == null)
			{
				tracker = GoogleAnalyticsTracker.getInstance();
				if (tracker != null)
				{
					// The ad-supported case uses the three-argument form of a with an extra 60;
					// the other passes account and context only.
					if (getConfig().isAdSupported())
					{
						tracker.a(getConfig().getAnalyticsAccount(), 60, this.context);
					}
					else
					{
						tracker.a(getConfig().getAnalyticsAccount(), this.context);
					}
				}
			}
		}
	}

	public static void trackEvent(final int slot, final String category, final String action)
	{
		if (instance == null)
		{
			return;
		}
		if (instance.tracker == null)
		{
			return;
		}
		instance.tracking = true;
		instance.tracker.setCustomVar(slot, category, action);
	}

	public static void trackEventWithValue(final int slot, final String category, final String action, final int value)
	{
		if (instance == null)
		{
			return;
		}
		if (instance.tracker == null)
		{
			return;
		}
		instance.tracking = true;
		instance.tracker.setCustomVar(slot, category, action, value);
	}

	public static void trackPage(final String page)
	{
		if (instance == null)
		{
			return;
		}
		if (instance.tracker == null)
		{
			return;
		}
		instance.tracking = true;
		instance.tracker.trackPageView(page);
	}

	public static void trackPageView(final String page)
	{
		trackPage("/" + page);
		setCameFrom(page);
	}

	public static void dispatchPending()
	{
		if (instance == null)
		{
			return;
		}
		if (instance.tracker == null)
		{
			return;
		}
		// Without anything recorded since the last send, dispatch is skipped.
		if (instance.tracking)
		{
			instance.tracker.dispatch();
			instance.tracking = false;
		}
	}

	public static void trackStateChange(final String action, final int value)
	{
		trackSafely("StateChange", action, "state", value);
	}

	public static void trackStateName(final String action, final String stateName)
	{
		trackSafely("StateChange", action, stateName, -1);
	}

	public static void trackSafely(final String category, final String action, final String label, final int value)
	{
		if (instance == null)
		{
			return;
		}
		if (instance.tracker == null)
		{
			return;
		}
		// The flag is set before the argument check, so a rejected call still counts as pending
		// data.
		instance.tracking = true;
		if (category == null || action == null || label == null)
		{
			// Logs the category, or "<null>" followed by the action when the category is missing.
			WallpaperUtils.logDebug("Tracking failed: Category=" + (category == null ? ("<null> Action=" + (action != null ? action : "<null>")) : category));
			return;
		}
		// Any exception from the tracker is logged and swallowed so callers never see it.
		try
		{
			instance.tracker.trackEvent(category, action, label, value);
		}
		catch (final Exception e)
		{
			WallpaperUtils.logDebug("Tracking failed: Category=" + category + " Error: " + e);
		}
	}
}
