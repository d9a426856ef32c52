/*
 * Handles the end of billing setup. On failure it passes the failed result and a null inventory to
 * the given listener and ends the setup action at once. On success it keeps the action running and
 * starts an inventory query without sku details. The query's adapter forwards the result and ends
 * the action later.
 */
package com.bridevan.billing;

import android.util.Log;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.OnIabSetupFinishedListener;
import com.bridevan.billing.util.QueryInventoryFinishedListener;

class SetupFinishedListener implements OnIabSetupFinishedListener {

	final BillingHelper owner;
	private final QueryInventoryFinishedListener listener;

	SetupFinishedListener (BillingHelper owner, QueryInventoryFinishedListener listener){
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
    	Log.d("InAppBillingLib", "Setup finished.");

    	if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            listener.onQueryInventoryFinished(result, null);

            owner.runNextPendingAction();
            return;
        }

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Log.d("InAppBillingLib", "Setup successful. Querying inventory.");
        owner.helper.queryInventoryAsync(false, 
        		null, 
        		new InventoryListenerAdapter(this, listener));
    }
}
