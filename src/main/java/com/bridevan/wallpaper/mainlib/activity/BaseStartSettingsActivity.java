/*
 * Entry activity for the wallpaper's settings. If the wallpaper is already active, it opens the
 * settings class and closes. Otherwise it builds a welcome screen and, unless
 * PreferencesActivity.loading is set, opens the system live-wallpaper chooser with request code 1.
 * The welcome screen uses an image from the config's default value, or the subclass layout when
 * that value is negative. onActivityResult closes the activity when the chooser returns. The
 * returnedFromChooser flag, set when the chooser could not be started, makes the next code-1
 * result clear the flag instead of closing.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.ConfigProvider;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

public abstract class BaseStartSettingsActivity extends Activity implements ConfigProvider {

    public BaseStartSettingsActivity() {
        // Sets the shared AppConfig.instance at construction, so it is in place before onCreate
        // and the click handlers use it.
        AppConfig.instance = getConfig();
    }

    @Override
    public abstract AppConfig getConfig();

    /**
     * Activity class opened by WallpaperUtils.showPreferences, both when the wallpaper is already
     * active and from the showPreferences handler.
     */
    public abstract Class getSettingsClass();

    /**
     * Hook that gets the finished root view before setContentView; the default adds nothing.
     */
    protected void decorate(ViewGroup vg) {
    }

    /**
     * One of the layout ids
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 1 is the live wallpaper chooser
        if (requestCode == 1) {
            // A normal return from the chooser closes this screen; only the flag set by a failed
            // chooser start skips that once.
            if (!returnedFromChooser) {
                finish();
            } else {
                returnedFromChooser = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.init(this).start(this);
        AnalyticsTracker.trackPageView("start_settings");

        // Runs before the active check, so it happens on both paths.
        PreferencesActivity.launch(this, this);

        if (WallpaperUtils.isWallpaperActive(this)) {
            WallpaperUtils.showPreferences(this, getSettingsClass());
            finish();
        } else {

            int orientation = getResources().getConfiguration().orientation;
            // The config is asked for a portrait or non-portrait resource id; a value of 0 or more
            // is treated as an image resource.
            int resId = getConfig().getDefaultValue(orientation == Configuration.ORIENTATION_PORTRAIT);

            if (resId >= 0) {
                LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                ViewGroup startView = (ViewGroup) factory.inflate(LayoutIds.start_settings, null);

                ImageView imView = (ImageView) startView.findViewById(ViewIds.ImageView01);
                imView.setImageResource(resId);

                TextView textView = new TextView(this);
                textView.setText(StringIds.welcome);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(28);
                textView.setPadding(14, 9, 9, 0);

                // Index 0 puts the welcome text above the content already in the start layout.
                startView.addView(textView, 0);

                decorate(startView);

                setContentView(startView);
                // While PreferencesActivity.loading is true the screen is shown but the chooser is
                // not opened.
                if (!PreferencesActivity.loading) {
                    setWallpaper((View) null);
                }
            } else {
                LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup v = (ViewGroup) factory.inflate(LayoutIds.start_settings, null);
                // Fallback when no image id is available: the subclass layout is inflated and
                // added below the start layout's own children.
                RelativeLayout relLayout = (RelativeLayout) factory.inflate(getLayoutId(),
                        null);
                v.addView(relLayout);

                TextView t = new TextView(this);
                t.setText(StringIds.welcome);
                t.setTextColor(Color.WHITE);
                t.setTextSize(28);
                t.setPadding(14, 9, 9, 0);

                v.addView(t, 0);

                decorate(v);

                setContentView(v);
                if (!PreferencesActivity.loading) {
                    setWallpaper((View) null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        AnalyticsTracker.endSession();
        super.onDestroy();
    }

    /**
     * Set only when starting the chooser throws, and cleared by the next code-1 result.
     */
    private boolean returnedFromChooser = false;

    /**
     * The View argument is not read; onCreate calls this with null.
     */
    public void setWallpaper(View v) {
        try {
            String appName = getResources().getString(StringIds.app_name);
            final Toast toast = Toast.makeText(this,
                    String.format(getResources().getString(StringIds.wallpaper_choose), appName), Toast.LENGTH_LONG);
            toast.show();
            // The toast is cancelled after 9 seconds; the ticks do nothing.
            CountDownTimer timer = new CountDownTimer(9000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            }.start();
            try {
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                returnedFromChooser = true;
                Toast t = Toast.makeText(this, StringIds.live_wallpaper_feature_no, Toast.LENGTH_LONG);
                timer.cancel();
                toast.cancel();
                t.show();
            }
        } catch (Exception e) {
            finish();
        }
    }

    public void showPreferences(View v) {
        WallpaperUtils.showPreferences(this, getSettingsClass());
    }
}
