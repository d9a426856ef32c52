/*
 * Stand-in for the analytics service's tracker (not rebuilt): the members AnalyticsTracker calls,
 * keeping what it is given so that a run can see what was tracked. Nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public String account;
	public boolean started;
	public final List<String> tracked = new ArrayList<String>();
	public int dispatches;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/** Starts a session with a dispatch interval. */
	public void a(String account, int interval, Context context) {
		a(account, context);
	}

	/** Starts a session. */
	public void a(String account, Context context) {
		this.account = account;
		started = true;
	}

	/** Stops the session. */
	public void d() {
		started = false;
	}

	public void setCustomVar(int slot, String name, String value) {
		tracked.add("var " + slot + " " + name + "=" + value);
	}

	public void setCustomVar(int slot, String name, String value, int scope) {
		tracked.add("var " + slot + " " + name + "=" + value + " scope " + scope);
	}

	public void trackPageView(String page) {
		tracked.add("page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		tracked.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	/**
	 * Only counts; the real tracker sends queued hits.
	 */
	public void dispatch() {
		dispatches++;
	}
}
