/*
 * Base callback whose methods all do nothing, so subclasses override only the billing events they
 * care about.
 */
package com.bridevan.billing;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.Purchase;

import java.util.ArrayList;

public class BillingListener {
	public void onDetailsReceived(ArrayList details){}
	public void onError(int errorCode, String errorMessage){}
	public void onOwnedChanged(boolean[] ownedFlags){}
	public void onPurchaseFinished(IabResult result, Purchase purchase){}
}
