/*
 * Hands out the current AppConfig; AnalyticsTracker asks it again on each getConfig call.
 */
package com.bridevan.wallpaper.mainlib;

public interface ConfigProvider
{
	AppConfig getConfig();
}
