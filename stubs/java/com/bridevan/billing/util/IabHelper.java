/*
 * Stand-in for the app store's in-app billing service (not rebuilt). It answers unpaid: setup
 * succeeds, the inventory owns nothing and a purchase does not complete. Only a test's own call
 * (IabHelper.ownForTest) makes it report an owned item.
 */
package com.bridevan.billing.util;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	private static final Set<String> ownedForTest = new HashSet<String>();

	public IabHelper(Activity activity, String base64PublicKey) {
	}

	/** A test's own call: from now on the inventory reports this item as owned. */
	public static void ownForTest(String sku) {
		ownedForTest.add(sku);
	}

	public static void resetForTest() {
		ownedForTest.clear();
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : ownedForTest) {
			inventory.purchases.put(sku, new Purchase(sku, ""));
		}
		if (moreSkus != null) {
			for (Object sku : moreSkus) {
				inventory.details.put((String) sku, new SkuDetails((String) sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	/**
	 * Reports a cancel at once, where the real helper opens the store's purchase screen first.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
