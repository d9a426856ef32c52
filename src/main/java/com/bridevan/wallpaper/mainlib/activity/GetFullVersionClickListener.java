/*
 * Opens the store page for RateDialogActivity.packageFullId, with the store URL and referrer taken
 * from AppConfig.instance, which must already be set. It then finishes the activity and dismisses
 * the dialog. It does not set "dontshowagain", so the rating prompt can appear again.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

class GetFullVersionClickListener implements android.view.View.OnClickListener {

    private final Context context;
    private final Dialog dialog;
    final RateDialogActivity activity;

    GetFullVersionClickListener(RateDialogActivity rateDialogActivity, Context aContext, Dialog aDialog) {
        activity = rateDialogActivity;
        context = aContext;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButton("rate_get_full");
        WallpaperUtils.openUrl(context, RateDialogActivity.packageFullId, AppConfig.instance.getStoreUrl(), AppConfig.instance.getReferrerQuery());
        activity.finish();
        dialog.dismiss();
    }
}
