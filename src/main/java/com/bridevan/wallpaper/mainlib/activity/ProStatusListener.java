/*
 * Copies the first two owned flags from billing into the settings screen and refreshes it; the
 * owned array needs at least two entries.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.billing.BillingListener;

class ProStatusListener extends BillingListener {
	
	final PreferencesActivity activity;
	
	ProStatusListener(PreferencesActivity a){
		activity = a;
	}

	@Override
	public void onOwnedChanged(boolean[] owned) {
	    activity.hasProVersion = owned[0];
	    activity.inAppBillingSupported = owned[1];

	    activity.refreshPreferences();
	}

}
