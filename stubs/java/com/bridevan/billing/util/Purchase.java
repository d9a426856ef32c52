/*
 * Stand-in for the app store's in-app billing service (not rebuilt). It answers unpaid: setup
 * succeeds, the inventory owns nothing and a purchase does not complete. Only a test's own call
 * (IabHelper.ownForTest) makes it report an owned item.
 */
package com.bridevan.billing.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
