/*
 * Compares the queried inventory with the owner's skus and ownedFlags arrays, which share
 * positions. Each flag is set to whether a purchase exists for that sku and the owner accepts it.
 * The owner's callback gets onOwnedChanged only when at least one flag flipped, and onError with
 * code -2 when the query failed.
 */
package com.bridevan.billing;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.Inventory;
import com.bridevan.billing.util.Purchase;
import com.bridevan.billing.util.QueryInventoryFinishedListener;

class InventoryRefresher implements QueryInventoryFinishedListener {
	final BillingHelper owner;
	InventoryRefresher (BillingHelper owner) {
		this.owner = owner;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		boolean changed = false;

		// A null or failed result returns here without touching the flags.
		if (result == null || result.isFailure()) {
    		// some error occurred
    		owner.callback.onError (-2, "Failed to query inventory: " + (result == null ? "<null>" : result.getMessage()));
            return;
        }

        // Example: flags false,false with only the second sku purchased become false,true, so
        // changed is set and the callback fires once.
        for (int index = 0; index < owner.skus.length; index++)
        {
        	Purchase ownedItemDetail = inventory.getPurchase( owner.skus[index] );
        	boolean isItemOwned = (ownedItemDetail != null && owner.acceptPurchase(ownedItemDetail));

        	if ( owner.ownedFlags[index] != isItemOwned ){
        		owner.ownedFlags[index] = isItemOwned;
            	changed = true;
            }
        }

        if (changed){

			owner.callback.onOwnedChanged(owner.ownedFlags);
        }
    }
};
