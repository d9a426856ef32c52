/*
 * Receives billing results for the multi-object editor. It stores the owned flags in the
 * activity's featureLocked field, logs them in the lite version, and calls dispatchCancel.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.WallpaperUtils;
import com.bridevan.wallpaper.mainlib.AppConfig;

class BillingListener extends com.bridevan.billing.BillingListener {
    final DrawSurfaceMultiActivity activity;

    BillingListener(DrawSurfaceMultiActivity a) {
        activity = a;
    }

    @Override
    public void onError(int responseCode, String message) {
        // Both callbacks lower openCount, which DrawSurfaceActivity checks before it closes the
        // editor on pause or on loss of focus.
        activity.openCount--;
        WallpaperUtils.logDebug("InAppBilling init error: " + responseCode + " msg: " + message);
    }

    @Override
    public void onOwnedChanged(boolean[] owned) {
        // The array is stored by reference, so later changes to it by the billing side show
        // through featureLocked.
        activity.featureLocked = owned;
        if (AppConfig.instance.isLiteVersion()) {
            StringBuffer itemsBought = new StringBuffer("InAppBillingItemsBought: ");
            for (int i = 0; i < owned.length; i++) {
                itemsBought.append(owned[i] + " ");
            }
            WallpaperUtils.logDebug(itemsBought.toString());
        }
        activity.dispatchCancel();
        activity.openCount--;
    }

}
