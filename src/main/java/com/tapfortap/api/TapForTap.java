/*
 * Holds the SDK's static state and entry point. initialize stores the activity and API key, sets
 * debug from the app's debuggable flag, creates the ResponseCache, and starts a check-in
 * RequestTask unless one is running or this package already checked in under production.
 * RequestTask then reads the key, package name, URL and device parameters from here; the device
 * values are computed once and cached in static fields.
 */
package com.tapfortap.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.message.BasicNameValuePair;

public class TapForTap {
	
	private static String apiKey;
	static Activity activity;
	private static Gender gender = Gender.NONE;
	private static int age;
	private static Location location;
	private static String deviceId, deviceClass, screenResolution, screenScale, macAddress;
	/**
	 * Set to "development" to use the other host and port and allow packageOverride; any value
	 * other than "production" makes every initialize call check in again.
	 */
	public static String environment = "production";
	/**
	 * Set before the check-in task starts and cleared by CheckInCallback on either outcome, so
	 * overlapping initialize calls start one request.
	 */
	static boolean checkInInProgress;
	public static String packageOverride;
	public static boolean debug = false;

	/**
	 * Production yields https on port 443; development yields port 4004 and so plain http; the
	 * command follows /v2/, as in /v2/check-in.
	 */
	static String buildUrl(String command) {
		String host = "api.tapfortap.com";
		String port = "443";
		if (environment.equals("development")) {
			host = "dev2.tapfortap.com";
			port = "4004";
		}

		String scheme = "http";
		if (port.equals("443")) {
			scheme = "https";
		}
		return scheme + "://" + host + ":" + port + "/v2/" + command;
	}

	static List getDeviceParams() {
		return buildDeviceParams(activity);
	}

	static List buildDeviceParams(Activity a) {
		Locale l = Locale.getDefault();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("device[id]", getDeviceId(a)));
		params.add(new BasicNameValuePair("device[mac_address]", getMacAddress(a)));
		params.add(new BasicNameValuePair("device[model]", Build.MODEL));
		params.add(new BasicNameValuePair("device[system]", "Android"));
		params.add(new BasicNameValuePair("device[version]", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("device[class]", getDeviceClass(a)));
		params.add(new BasicNameValuePair("device[resolution]", getResolution(a)));
		params.add(new BasicNameValuePair("device[screen_scale]", getScreenScale(a)));
		params.add(new BasicNameValuePair("device[country]", l.getCountry()));
		params.add(new BasicNameValuePair("device[language]", l.getLanguage()));
		// Raw offset in minutes, without daylight saving: UTC+5:30 is 19800000 ms, sent as 330.
		params.add(new BasicNameValuePair("device[timezone]", (TimeZone.getDefault().getRawOffset() / (1000 * 60)) + ""));
		params.add(new BasicNameValuePair("device[age]", getAge()));
		params.add(new BasicNameValuePair("device[gender]", getGenderCode()));
		params.add(new BasicNameValuePair("device[location]", getLocation()));
		return params;
	}

	/**
	 * Missing arguments are logged, not thrown. The activity must be stored before isInitialized,
	 * which reads its preferences, and ResponseCache created before the task, which reads its
	 * version.
	 */
	public static void initialize(Activity a, String apiKey) {
		if (a == null) {
			Log.e("com.tapfortap.TapForTap", "Cannot initialize without an activity.");
		} else if (apiKey == null) {
			Log.e("com.tapfortap.TapForTap", "Cannot initialize without a Tap for Tap API key.");
		} else {
			TapForTap.activity = a;
			TapForTap.apiKey = apiKey;
			ApplicationInfo applicationInfo = TapForTap.activity.getApplicationInfo();
			// A debuggable build makes RequestTask add test=true to every request.
			TapForTap.debug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			ResponseCache.initialize(a);
			if (!TapForTap.checkInInProgress && (!TapForTap.isInitialized() || !environment.equals("production"))) {
				TapForTap.checkInInProgress = true;
				Request request = new Request("check-in", new CheckInCallback());
                new RequestTask().execute(request);
			}
		}
	}

	private static String getDeviceId(Activity activity) {
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Falls back to the telephony device ID, or "missing" if that call throws.
			if (deviceId == null) {
				deviceId = fallbackDeviceId(activity);
			}
		}
		return deviceId;
	}

	static boolean isInitialized() {
		SharedPreferences settings = TapForTap.activity.getSharedPreferences("tapfortap", Activity.MODE_PRIVATE);
		// Same key CheckInCallback sets after a successful check-in; it embeds the SDK version, so
		// a new version checks in again.
		return settings.getBoolean(getPackageName() + "-initialized-" + "2.0.2", false);
	}

	static String getApiKey() {
		return apiKey;
	}

	private static String fallbackDeviceId(Activity activity) {
		String deviceId = "missing";
		try {
			deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {}
		return deviceId;
	}

	static String getPackageName() {
		// packageOverride applies only in development.
		if (environment.equals("development") && packageOverride != null) {
			return packageOverride;
		} else {
			return TapForTap.activity.getApplicationContext().getPackageName();
		}
	}

	private static String getDeviceClass(Activity activity) {
        if (deviceClass == null) {
		    int layout = activity.getResources().getConfiguration().screenLayout; 
		    // Tablet means a large or xlarge screen on API 11 or later; everything else is phone.
		    boolean large = ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
		                    ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		    boolean honeycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		    if (large && honeycomb) {
		        deviceClass = "tablet";
		    } else {
		        deviceClass = "phone";
		    }
        }
        return deviceClass;
	}

	private static String getResolution(Activity activity) {
		if (screenResolution == null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Width by height in pixels, e.g. "720x1280"; measured once, so later rotations are
			// not reflected.
			screenResolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
		}
		return screenResolution;
	}

	private static String getAge() {
		// Unset or non-positive ages send an empty string.
		if (age > 0) {
			return age + "";
		} else {
			return "";
		}
	}

	private static String getScreenScale(Activity activity) {
		if (screenScale == null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Formats with the default locale, so a density of 1.5 becomes "1.50", or "1,50" where
			// commas are decimal separators.
			screenScale = String.format("%1.2f", displayMetrics.density);
		}
		return screenScale;
	}

	private static String getGenderCode() {
		if (gender == Gender.MALE) {
			return "m";
		} else if (gender == Gender.FEMALE) {
			return "f";
		} else {
			return "";
		}
	}

	private static String getMacAddress(Activity activity) {
		if (macAddress == null) {
			try {
				WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMan.getConnectionInfo();
				// A null MAC address leaves the field null, so it is looked up again next time; an
				// exception caches an empty string.
				macAddress = wifiInfo.getMacAddress();
			} catch (Exception e) {
				macAddress = "";
			}
		}
		return macAddress;
	}

	private static String getLocation() {
		if (location != null) {
			// Latitude and longitude with nine decimals, comma-separated; empty when no location
			// is set.
			return String.format("%1.9f,%1.9f", location.getLatitude(), location.getLongitude()); 
		} else {
			return "";
		}
	}

}
