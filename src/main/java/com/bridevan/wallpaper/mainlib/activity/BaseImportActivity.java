/*
 * Imports image data from a VIEW link. onCreate looks at the link's path segments. If any segment
 * contains "bridevan_rnd", the last segment is passed to HttpUtils.expandShortUrl, and
 * ImportCallback later feeds the expanded text back through handlePath. Otherwise the link goes
 * straight to handleUri. handleUri cuts out the "imgdata=" value and stores it in shared
 * preferences with a timestamp. It saves at once when the wallpaper is not active, and asks the
 * user first when it is.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.ConfigProvider;
import com.bridevan.wallpaper.mainlib.HttpUtils;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

/**
 * Activity started by a VIEW link that carries image data to import.
 */
public abstract class BaseImportActivity extends Activity implements ConfigProvider {

    private static Object lock = new Object();

    /**
     * Publishes the subclass's config as the shared AppConfig.instance when the activity is
     * constructed, before onCreate runs.
     */
    public BaseImportActivity() {
        AppConfig.instance = getConfig();
    }

    private void handleUri(Uri data) {
        String imgData = null;
        if (data != null) {
            String rawData = data.toString();
            if (rawData != null) {
                int p1 = rawData.indexOf("imgdata=");
                if (p1 >= 0) {
                    p1 += 8;
                    int p2 = rawData.indexOf("&", p1);
                    imgData = rawData.substring(p1, p2 < 0 ? rawData.length() : p2);
                }
            }
        }
        if (imgData != null) {
            WallpaperUtils.logDebug(imgData);
            // With the wallpaper inactive, nothing is asked: the activity from launchActivity is
            // started and the data is saved right away.
            if (!WallpaperUtils.isWallpaperActive(this)) {
                WallpaperUtils.launchActivity(this);
                // try saving up to three times
                for (int i = 0; i < 3; i++) {
                    if (saveImportData(imgData)) {
                        break;
                    }
                }
                finish();
            } else {
                // The count shown is the data length divided by 6 with integer division, so 18
                // characters show 3 and 20 also show 3.
                showImportDialog(imgData, imgData.length() / 6);
            }
        } else {
            // With no "imgdata=" in the link there is nothing to import, so the activity closes
            // without showing anything.
            finish();
        }
    }

    /**
     * Entry point for ImportCallback, which passes it the expanded form of a short link.
     */
    void handlePath(String path) {
        handleUri(Uri.parse(path));
    }

    private void showImportDialog(final String imgData, int count) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.set_objects));
        builder.setMessage(getString(StringIds.set_received_moving_objects, count))
                .setCancelable(true)
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        BaseImportActivity.this.finish();

                    }
                })
                .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    // Saving happens once only, with no retry, unlike the path where the wallpaper
                    // is inactive.
                    public void onClick(DialogInterface dialog, int id) {
                        saveImportData(imgData);
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Writes the data and the current time in one edit and returns commit()'s result. It returns
     * false when no preferences are available, which lets the caller retry.
     */
    final boolean saveImportData(String imgData) {
        SharedPreferences prefs = WallpaperUtils.getPreferences(this);
        if (prefs != null) {
            return prefs.edit()
                    .putString("alternative_img_data1", imgData)
                    .putLong("alternative_img_data1_timestamp", System.currentTimeMillis()).commit();
        } else {
            return false;
        }
    }

    @Override
    public abstract AppConfig getConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackPageView("design_manage_activity");

            // An empty content view plus FLAG_SHOW_WALLPAPER makes the window show the wallpaper
            // behind it while the import runs.
            setContentView(new LinearLayout(this));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);

        String action = getIntent().getAction();
        // Only VIEW intents are accepted; any other action throws.
        if (action.equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            // With no data on the intent nothing is handled, and the activity is not finished
            // here.
            if (data != null) {
                boolean isShort = false;
                for (String segment : data.getPathSegments()) {
                    if (segment != null && segment.contains("bridevan_rnd")) {
                        isShort = true;
                        break;
                    }
                }
                if (isShort) {
                    HttpUtils.expandShortUrl(data.getLastPathSegment(), new ImportCallback(this));
                } else {
                    handleUri(data);
                }
            }
        } else {
            throw new RuntimeException("Should not happen");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
