/*
 * Wraps the inventory listener given at setup. It logs the query result, forwards it unchanged,
 * then tells the BillingHelper behind the setup listener to run its next queued action, which ends
 * the setup action.
 */
package com.bridevan.billing;

import android.util.Log;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.Inventory;
import com.bridevan.billing.util.QueryInventoryFinishedListener;

class InventoryListenerAdapter implements QueryInventoryFinishedListener {

	final SetupFinishedListener setupListener;
	private final QueryInventoryFinishedListener listener;

	InventoryListenerAdapter (SetupFinishedListener setupListener, QueryInventoryFinishedListener listener){
		this.setupListener = setupListener;
		this.listener = listener;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.d("InAppBillingLib", 
	    		"Query inventory: result " 
				+ (result == null ? "<null>" : result.getMessage())
				+ (inventory == null ? "<null>" : inventory.toString()));
		
		// The result is forwarded before the action is released, so the listener sees the
		// inventory before any queued request starts.
		listener.onQueryInventoryFinished(result, inventory);
		
		setupListener.owner.runNextPendingAction();
	}
};
