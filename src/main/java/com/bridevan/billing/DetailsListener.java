/*
 * Receives the result of a details query for a fixed list of skus and builds a list of SkuDetails
 * in the same order as the requested skus. It hands that list to the caller's callback, then lets
 * the owner start its next queued action.
 */
package com.bridevan.billing;

import android.util.Log;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.Inventory;
import com.bridevan.billing.util.QueryInventoryFinishedListener;
import com.bridevan.billing.util.SkuDetails;

import java.util.ArrayList;

// Listener that's called when we finish querying the details of the requested skus
class DetailsListener implements QueryInventoryFinishedListener{

	final BillingHelper owner;
	
	// references to the parameters
	private final ArrayList skus;
	private final BillingListener callback;
		
	DetailsListener(BillingHelper owner, ArrayList skus, BillingListener listener)
	{
		this.owner = owner;
		this.skus = skus;
		this.callback = listener;
	}
	
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        
    	// If the result is null or failed, or the inventory is missing, skuList stays null, so the
    	// callback gets null instead of an empty list.
    	ArrayList skuList = null;
    	if (result != null 
    			&& result.isSuccess()
    			&& inventory != null) 
        {
    		
    		skuList = new ArrayList (skus.size());
    		for (Object skuObj : skus) {
    			String sku = (String)skuObj;
    			SkuDetails details = inventory.getSkuDetails(sku);
        		
				// A sku with no details still adds a null entry, so position i always matches the
				// i-th requested sku.
				skuList.add (details);
        		
				Log.d("InAppBillingLib", "Details received for " + sku + " - " + (details != null ? details.getTitle() + " " + details.getPrice() : "<null>"));
        	}    		
    	}
    	
    	callback.onDetailsReceived(skuList);
		
		// This runs after the callback and resets the owner's state to idle so any queued request
		// can start; without it, later requests would stay queued.
		owner.runNextPendingAction();
	}
};
