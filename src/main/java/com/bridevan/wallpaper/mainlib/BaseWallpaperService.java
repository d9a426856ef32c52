/*
 * Sets up a live wallpaper service that stores the subclass's config in AppConfig.instance,
 * records its start time and app version for analytics, starts ad loading and the preferences
 * launch in onCreate, and gives each new engine a WallpaperEngine bound to this service.
 * Subclasses supply the config, scene, title and free-version message. onDestroy reports uptime
 * measured from the onCreate timestamp and then ends the analytics session.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

import com.bridevan.wallpaper.mainlib.activity.PreferencesActivity;
import com.bridevan.wallpaper.mainlib.service.EngineWallpaperService;

public abstract class BaseWallpaperService extends EngineWallpaperService implements ConfigProvider {

    protected SharedPreferences prefs;
    /**
     * Starts true, so onDestroy reports "preview" mode unless this is cleared before then.
     */
    boolean preview = true;
    int swipeType = 5;
    /**
     * Static, so it is shared by every service instance; getEngine returns null until something
     * assigns it.
     */
    static WallpaperEngine currentEngine = null;
    public final Handler handler = new ServiceHandler(this);
    /**
     * Stays -1 until onCreate runs, and onDestroy skips the uptime report while it is not
     * positive.
     */
    private long startTime = -1;
    protected Settings settings = new Settings();

    public static WallpaperEngine getEngine() {
        return currentEngine;
    }

    @Override
    public abstract AppConfig getConfig();

    public abstract Scene createScene(ResultCallback callback);

    public abstract String getFreeVersionMessage();

    public abstract String getAppTitle();

    public BaseWallpaperService() {
        // Runs during construction, so the subclass's getConfig is called before the subclass's
        // own field initializers have run.
        AppConfig.instance = getConfig();
    }

    @Override
    public void onCreate() {

        // Set again here so the rest of onCreate reads this service's config.
        AppConfig.instance = getConfig();
        startTime = System.currentTimeMillis();
        AnalyticsTracker.init(this).start(this);

        String version = "unknown";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pInfo != null) {
                // The version is reported as the numeric versionCode; it stays "unknown" when the
                // lookup fails or returns null.
                version = Integer.toString(pInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        AnalyticsTracker.setAppVersion(version);
        AnalyticsTracker.trackState("wallpaper_init");

        // A debuggable build that supports ads blocks startup until a debugger attaches.
        if (getConfig().isAdSupported() && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Debug.waitForDebugger();
        }

        PreferencesActivity.launch(getBaseContext(), this);

        AdManager.getInstance(this).startLoad(this, true);
        AnalyticsTracker.trackServerCheck(true);
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Uses the same debugger gate as onCreate, checked again each time the system asks for an
        // engine.
        if (getConfig().isAdSupported() && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Debug.waitForDebugger();
        }
        return new WallpaperEngine(this);
    }

    @Override
    public void onDestroy() {
        
        if (startTime > 0) {
            AnalyticsTracker.setRunningMode(preview ? "preview" : "regular");
            // Uptime is in whole seconds, truncated by integer division: 125400 ms elapsed reports
            // 125.
            AnalyticsTracker.trackUptime((int) ((System.currentTimeMillis() - startTime) / 1000), preview);
        }
        AnalyticsTracker.endSession();
        super.onDestroy();
    }
}
