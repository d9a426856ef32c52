/*
 * Dialog-style activity for editing two user texts and their colors, kept in the settings
 * package's shared preferences. The static lock and current field keep one live instance. A new
 * instance finishes the previous one, and it finishes itself when singleInstance is set without
 * singleInstanceAllowed. buildLayout loads the saved values and an ad into the view, and onDlgOk
 * writes them back. The activity closes on every pause. Color picking opens AmbilWarnaDialog for
 * non-free versions and a teaser dialog otherwise.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bridevan.wallpaper.mainlib.AdManager;
import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;
import com.bridevan.wallpaper.mainlib.ambilwarna.AmbilWarnaDialog;

public class TextDisplayDialogActivity extends Activity {

	/**
	 * Lets one instance through while singleInstance is set; the instance registered in current
	 * clears it in onDestroy.
	 */
	public static boolean singleInstanceAllowed = false;
	public static Object lock = new Object();
	/**
	 * Instance registered under lock; onDestroy clears it only while it still points to the same
	 * instance.
	 */
	public static TextDisplayDialogActivity current = null;
	public static boolean singleInstance = false;

	/**
	 * Holds only the teaser dialog, because pickColor's color dialog is a local variable with the
	 * same name. onWindowFocusChanged dismisses it.
	 */
	private AlertDialog dialog;
	/**
	 * Starts true, is cleared in onCreate just after the wallpaper flag is added, and is set true
	 * again in onDestroy.
	 */
	private boolean finishOnFocusLost = true;
	private EditText userText1Edit = null;
	private EditText userText2Edit = null;
	private View adView = null;
	private SharedPreferences prefs = null;

	private LinearLayout buildLayout() {

		// MODE_MULTI_PROCESS makes Android reload the file, so values written by another process
		// are seen. A null result makes this return null, and onCreate then keeps its empty
		// layout.
		prefs = this.getSharedPreferences(AppConfig.instance.getSettingsPackage(), Context.MODE_MULTI_PROCESS);
		if (prefs == null) {
			WallpaperUtils.logDebug("Prefs missing!");
			return null;
		}

		final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout textLayout = (LinearLayout) factory.inflate(LayoutIds.textuser_settings, null);

		final String userText1 = prefs.getString("user_text1", getString(StringIds.userstringinit1));
		final String userText2 = prefs.getString("user_text2", getString(StringIds.userstringinit2));
		userText1Edit = (EditText) textLayout.findViewById(ViewIds.editUserText1);
		userText2Edit = (EditText) textLayout.findViewById(ViewIds.editUserText2);
		if (AppConfig.instance.isSpecialMode()) {
			userText1Edit.setBackgroundColor(0xff444444);
			userText2Edit.setBackgroundColor(0xff444444);
		}
		// An empty or missing saved text leaves the layout's own text in place; colors default to
		// the config's sky color.
		if (userText1 != null && userText1.compareTo("") != 0) {
			userText1Edit.setText(userText1);
		}
		userText1Edit.setTextColor(prefs.getInt("text1color", AppConfig.instance.getSkyColor()));
		if (userText2 != null && userText2.compareTo("") != 0) {
			userText2Edit.setText(userText2);
		}
		userText2Edit.setTextColor(prefs.getInt("text2color", AppConfig.instance.getSkyColor()));

		// Any earlier ad view is released before a new one is created, so repeated builds do not
		// keep two.
		if (adView != null) {
			AdManager.getInstance(AppConfig.instance).removeAdsFrom(adView);
		}
		adView = AdManager.getInstance(AppConfig.instance).createAdView(this, "textdialog");
		final FrameLayout adFrame = ((FrameLayout) textLayout.findViewById(ViewIds.adViewFrame));
		// Without an ad frame in the layout, or without an ad, the ad is not attached.
		if (adFrame != null && adView != null) {
			adFrame.addView(adView, 0);
		}

		return textLayout;
	}

	private void pickColor(EditText editText) {
		if (!AppConfig.instance.isFreeVersion()) {
			// The picker starts from the field's current default text color;
			// TextColorPickedListener gets the same EditText.
			int color = editText.getTextColors().getDefaultColor();
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, new TextColorPickedListener(this, editText));
			dialog.show();
		} else {
			dialog = WallpaperUtils.showTeaserDialog(this, StringIds.teaserdialog_title,
					AppConfig.instance.getLandingPath(), AppConfig.instance.getPositiveButtonText());
		}
	}

	public void gotoFullversion(View v) {
		WallpaperUtils.openUrl(this, getString(StringIds.app_package_full_id), AppConfig.instance.getStoreUrl(), AppConfig.instance.getReferrerQuery());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new instance always finishes the previous one, even when it then finishes itself
		// because of the single-instance rule.
		synchronized (lock) {
			if (current != null) {
				current.finish();
				current = null;
			}
			if (singleInstance && !singleInstanceAllowed) {
				finish();
				return;
			}
			current = this;
		}

		AnalyticsTracker.trackPageView("text_display_dialog");

		RateDialogActivity.showIfDue(this, AppConfig.instance);

		// An empty view is set first, so the window has content even when building the real layout
		// fails or returns null.
		setContentView(new LinearLayout(this));
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			finishOnFocusLost = false;
			LinearLayout l = this.buildLayout();
			if (l != null) {
				setContentView(l);
			}
		} catch (Exception e) {
			WallpaperUtils.logDebug("RateDialogActivity failed.");
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (lock) {
			// Only the registered instance resets the shared state, so an older instance finished
			// by a newer one leaves the newer registration alone.
			if (current == this) {
				current = null;
				finishOnFocusLost = true;
				singleInstanceAllowed = false;
			}
		}
		if (adView != null) {
			AdManager.getInstance(AppConfig.instance).removeAdsFrom(adView);
			adView = null;
		}
		super.onDestroy();
	}

	public void onDlgCancel(View v) {
		AnalyticsTracker.trackButton("text_cancel");
		finish();
	}

	public void onDlgOk(View v) {
		AnalyticsTracker.trackButton("text_ok");
		// When preferences or either field are missing, nothing is saved and the dialog stays
		// open.
		if (prefs != null && userText1Edit != null && userText2Edit != null) {
			String edit1Text = userText1Edit.getText().toString();
			int color1 = userText1Edit.getTextColors().getDefaultColor();
			String edit2Text = userText2Edit.getText().toString();
			int color2 = userText2Edit.getTextColors().getDefaultColor();
			// Saving also sets "user_text_enabled", so pressing OK turns the texts on even if they
			// are unchanged.
			prefs.edit()
					.putString("user_text1", edit1Text)
					.putString("user_text2", edit2Text)
					.putInt("text1color", color1)
					.putInt("text2color", color2)
					.putBoolean("user_text_enabled", true).commit();
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Finishing on every pause means unsaved edits are lost once the activity leaves the
		// foreground.
		finish();
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This acts only while finishOnFocusLost is true, which after a normal onCreate happens
		// only once onDestroy has run.
		if (!hasFocus && finishOnFocusLost) {
		    if (dialog != null) {
                dialog.dismiss();
            }
			finish();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void setColor1(View v) {
		AnalyticsTracker.trackButton("set_color1");
		pickColor(userText1Edit);
	}

	public void setColor1Default(View v) {
		AnalyticsTracker.trackButton("set_color1_default");
		// The default color is applied to the field only; it is stored when OK is pressed.
		userText1Edit.setTextColor(AppConfig.instance.getSkyColor());
	}

	public void setColor2(View v) {
		AnalyticsTracker.trackButton("set_color2");
		pickColor(userText2Edit);
	}

	public void setColor2Default(View v) {
		AnalyticsTracker.trackButton("set_color2_default");
		userText2Edit.setTextColor(AppConfig.instance.getSkyColor());
	}
}
