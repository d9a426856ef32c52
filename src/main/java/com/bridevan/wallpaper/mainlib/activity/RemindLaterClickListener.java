package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

/**
 * Postpones the rating prompt by rewriting the launch counter and the first-launch time in
 * RateDialogActivity.prefs, then finishes and dismisses. The editor is used without a null check,
 * unlike the other rating listeners.
 */
class RemindLaterClickListener implements android.view.View.OnClickListener {

    private final SharedPreferences.Editor editor;
    private final Dialog dialog;
    final RateDialogActivity activity;

    RemindLaterClickListener(RateDialogActivity rateDialogActivity, SharedPreferences.Editor anEditor, Dialog aDialog) {
        activity = rateDialogActivity;
        editor = anEditor;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButton("rate_remind_later");
        // Reset counter to remind later
        long launch_count = RateDialogActivity.prefs.getLong("launch_count", 0);
        // The counter is capped one below the threshold. With minLaunches 10 and proMinLaunches 3
        // the threshold is 7, so a count of 9 becomes 6, and one more launch is needed.
        if (launch_count >= activity.minLaunches - activity.proMinLaunches) {
            // prevent immediate prompt
            launch_count = activity.minLaunches - activity.proMinLaunches -1;
        }
        editor.putLong("launch_count", launch_count);
        Long date_firstLaunch = RateDialogActivity.prefs.getLong("date_firstlaunch", 0);
        // Only an already recorded first launch (above 0) is moved. The new value is now plus
        // promptPercent hours minus proDays days; with promptPercent 24 and proDays 3 that is now
        // minus 48 hours.
        if (date_firstLaunch > 0) {
            date_firstLaunch = System.currentTimeMillis() + (activity.promptPercent * 60 * 60 * 1000) - (activity.proDays * 24 * 60 * 60 * 1000);
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        editor.commit();
        activity.finish();
        dialog.dismiss();
    }
}
