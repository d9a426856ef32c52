/*
 * Stand-in for the app store's in-app billing service (not rebuilt). It answers unpaid: setup
 * succeeds, the inventory owns nothing and a purchase does not complete. Only a test's own call
 * (IabHelper.ownForTest) makes it report an owned item.
 */
package com.bridevan.billing.util;

public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
