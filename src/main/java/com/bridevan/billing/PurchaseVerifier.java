/*
 * Serves as the BillingListener that startSetupForSkus installs, turning a finished purchase into
 * an ownership update. A successful, accepted purchase sets the flag at the sku's position in the
 * owner's skus array and reports the whole array. A null or failed result, or a rejected purchase,
 * goes to onError with code -1.
 */
package com.bridevan.billing;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.Purchase;

// Marks bought skus as owned and reports failed purchases
class PurchaseVerifier extends BillingListener {
	final BillingHelper owner;
	PurchaseVerifier (BillingHelper owner) {
		super ();
		this.owner = owner;
	}
	
    @Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
        String message = null;
        boolean exception = result == null;
        if (!exception && !result.isFailure()) {
            if (owner.acceptPurchase(purchase)) {
                String payload = purchase.getSku();
                int index = 0;
                // A sku not in the list leaves the flags unchanged and message null; exception
                // stays false, so nothing is reported.
                for (String id : owner.skus){
                	if (payload.equals (id)){
                		owner.ownedFlags[index] = true;
                		message = "Premium Item bought: " + id;
                		owner.callback.onOwnedChanged(owner.ownedFlags);
                		break;
                	}
                	index ++;
                }
            } else {
                message = "Payload verification failed!";
                exception = true;
            }
        } else {
            message = result == null ? "<null>" : result.getMessage();
            exception = true;
        }

        if (exception){
	    	owner.callback.onError (-1, message);
        }
    }
}
