/*
 * Opens the store page for RateDialogActivity.packageId, using AppConfig.instance, which must
 * already be set. It then commits "dontshowagain" as true so the prompt is not shown again, and
 * finishes the activity and dismisses the dialog. With a null editor the flag is not saved, but
 * both still close.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

class RateAppClickListener implements android.view.View.OnClickListener {

    private final Context context;
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;
    final RateDialogActivity activity;

    RateAppClickListener(RateDialogActivity rateDialogActivity, Context aContext, SharedPreferences.Editor anEditor, Dialog aDialog) {
        activity = rateDialogActivity;
        context = aContext;
        editor = anEditor;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButton("rate_app");
        WallpaperUtils.openUrl(context, RateDialogActivity.packageId, AppConfig.instance.getStoreUrl(), AppConfig.instance.getReferrerQuery());
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        activity.finish();
        dialog.dismiss();
    }
}
