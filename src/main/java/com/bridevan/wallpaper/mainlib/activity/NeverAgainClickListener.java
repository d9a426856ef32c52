/*
 * Turns the rating prompt off for good by committing "dontshowagain" as true, then finishes the
 * activity and dismisses the dialog. A null editor skips the write but still closes both.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class NeverAgainClickListener implements android.view.View.OnClickListener {

    private final SharedPreferences.Editor editor;
    private final Dialog dialog;
    final RateDialogActivity activity;

    NeverAgainClickListener(RateDialogActivity rateDialogActivity, SharedPreferences.Editor anEditor, Dialog aDialog) {
        activity = rateDialogActivity;
        editor = anEditor;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButton("rate_never_again");
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        activity.finish();
        dialog.dismiss();
    }
}
