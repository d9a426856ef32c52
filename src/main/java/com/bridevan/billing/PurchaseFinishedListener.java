/*
 * Relays the outcome of a purchase flow to the owner's current listener and logs it. It then ends
 * the purchase action so the owner can start its next queued request.
 */
package com.bridevan.billing;

import android.util.Log;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.OnIabPurchaseFinishedListener;
import com.bridevan.billing.util.Purchase;

class PurchaseFinishedListener implements OnIabPurchaseFinishedListener {

	final BillingHelper owner;

	PurchaseFinishedListener(BillingHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

		owner.listener.onPurchaseFinished(result, purchase);
		
		Log.d("InAppBillingLib", "Purchase finished: " + result + ", purchase: " + purchase);
		
		// This runs after the listener, so a queued action cannot start before the purchase
		// outcome is reported.
		owner.runNextPendingAction();
	}
}
