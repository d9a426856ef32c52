/*
 * Stand-in for the app store's in-app billing service (not rebuilt). It answers unpaid: setup
 * succeeds, the inventory owns nothing and a purchase does not complete. Only a test's own call
 * (IabHelper.ownForTest) makes it report an owned item.
 */
package com.bridevan.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}
}
