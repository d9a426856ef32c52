package com.bridevan.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bridevan.billing.util.IabHelper;
import com.bridevan.billing.util.Purchase;
import com.bridevan.billing.util.QueryInventoryFinishedListener;

import java.util.ArrayList;

/**
 * Singleton that runs setup, purchase, detail queries and dispose one at a time. A request made
 * while another action runs is queued, and it starts when the running action's listener calls
 * runNextPendingAction.
 */
public class BillingHelper {
	
	private static BillingHelper instance = null;
	
	private static Object lock = new Object();

	boolean setupDone = false;
	
	boolean purchaseInProgress = false;
	
	Activity activity = null;

	// Application-specific instance for in-app billing services
	IabHelper helper = null;
	
	// The state holds the action that is currently running. Requests that
	// arrive while another action is running are queued in a buffer and
	// started once the running action has completed.
	// A dispose request is never queued.
	Object stateLock = new Object (); // lock for synchronizing access to the state management variable
	/**
	 * Starts at ACTION_SETUP, so before setup only a setup request with no helper proceeds and
	 * everything else is queued.
	 */
	Integer state = ACTION_SETUP; 		// state to make sure that actions are invoked on right states
	/**
	 * The three pending lists are parallel: entry i of each belongs to the same queued action, so
	 * they are always added to and removed from together.
	 */
	ArrayList pendingActions = new ArrayList ();
	ArrayList pendingArgs = new ArrayList ();
	ArrayList pendingListeners = new ArrayList ();

	BillingListener listener = null;

	private String publicKey = null;
	private QueryInventoryFinishedListener inventoryListener = null;
	private BillingListener verificationListener = new PurchaseVerifier(this);
	QueryInventoryFinishedListener inventoryQueryListener = new InventoryRefresher(this);
	String [] skus = null;
	boolean [] ownedFlags = null; 
	BillingListener callback = null;

	public static BillingHelper getInstance () {
		if (instance == null)
			instance = new BillingHelper();
		return instance;
	}
	
	private BillingHelper() {
		super ();
	}
	
	/**
	 * Must be called whenever the running action ends, whether it succeeded, failed or threw.
	 * Starts at most one queued action. With an empty queue the switch falls to the default case
	 * and state stays ACTION_NONE.
	 */
	final void runNextPendingAction(){
		Log.d("InAppBillingLib", "Action completed.");
		synchronized (stateLock) {
			state = ACTION_NONE;

			Integer action = ACTION_NONE;
			Object args = null;
			Object listener = null;
			if (pendingActions.size() > 0){
				// start pending action
				action = (Integer) pendingActions.remove(0);
				listener = pendingListeners.remove(0);
				args = pendingArgs.remove(0);
			}

			switch (action) {
				case ACTION_SETUP:{
					Log.d("InAppBillingLib", "completed -> init");
					// publicKey and inventoryListener come from the latest startSetup call, not
					// from the queued request.
					startSetup ((Activity) args, publicKey, inventoryListener,  (BillingListener) listener);
					break;
				}
				case ACTION_PURCHASE:{
					Log.d("InAppBillingLib", "completed -> purchase");
					purchase ((String) args);
					break;
				}
				case ACTION_QUERY_DETAILS:{
					Log.d("InAppBillingLib", "completed -> details");
					queryDetails ( (ArrayList) args, (BillingListener) listener );
					break;
				}
				case ACTION_DISPOSE:{
					Log.d("InAppBillingLib", "completed -> destroy");
					resetHelper();					
					break;
				}
				default:{
					Log.d("InAppBillingLib", "completed -> none");
					break;
				}
			}
		}
	}

	/**
	 * Disposes the helper and drops every queued action. The trailing runNextPendingAction then
	 * finds an empty queue, so state ends as ACTION_NONE.
	 */
	private void resetHelper () {
		synchronized (lock) {
			if (helper != null) {
				helper.dispose();
			}
			helper = null;
			pendingActions.clear();
			pendingListeners.clear();
			pendingArgs.clear();
			state = ACTION_SETUP;
		}
		runNextPendingAction();
	}
	
	/**
	 * Returns the new helper's hashCode as the handle for dispose. Returns 0 when the setup was
	 * queued instead of started.
	 */
	public int startSetup (Activity activity, String base64EncodedPublicKey, QueryInventoryFinishedListener listener, BillingListener callback) {
		int returnValue = 0;
		
		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d("InAppBillingLib", "Creating IAB helper.");
		publicKey = base64EncodedPublicKey;
		inventoryListener = listener;
		synchronized (lock) {
			// An existing helper is torn down first, and that also discards all queued actions.
			if (helper != null){
				// stop current helper ASAP
				resetHelper();
			}
			if (queueIfBusy(ACTION_SETUP, activity, callback)){
				return returnValue;
			}
			Log.d("InAppBillingLib", "creating new IabHelper.");
			helper = new IabHelper(activity, base64EncodedPublicKey);
			this.activity = activity;
			this.listener = callback;
			helper.enableDebugLogging(false);
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			Log.d("InAppBillingLib", "Starting setup.");
			helper.startSetup (new SetupFinishedListener(this, listener));
		}
		if (helper != null) {
			returnValue = helper.hashCode();
		}
		return returnValue;
	}
	
	/**
	 * helper to query inventory states
	 * 
	 */
	public int startSetupForSkus (Activity activity, String base64EncodedPublicKey, String[] skus, BillingListener listener) {
		// at least set the length to zero skus shall not be null
		if (skus == null)
			skus = new String [0];
		
		// ownedFlags runs parallel to skus. All flags start false, so the first inventory query
		// reports every owned sku as a change.
		this.skus = skus;
		callback = listener;
		ownedFlags = new boolean [skus.length];
		for (int index = 0; index < ownedFlags.length; index ++)
			ownedFlags[index] = false;
		
		// Inventory results go to InventoryRefresher and purchase results to PurchaseVerifier,
		// which keep ownedFlags up to date and notify callback.
		int returnValue = startSetup(activity, base64EncodedPublicKey, inventoryQueryListener, verificationListener);
		
		return returnValue;
	}

	/**
	 * Acts only when helperReference matches the current helper's hashCode, so a handle from an
	 * earlier setup cannot dispose a newer helper.
	 */
	public void dispose (int helperReference) {
		if ((helper != null) && (helperReference == helper.hashCode())){
			Log.d("InAppBillingLib", "Destroying helper.");
			// queueIfBusy never queues ACTION_DISPOSE, so this always resets at once, even while
			// another action is running.
			if (!queueIfBusy(ACTION_DISPOSE, null, null)){
				resetHelper();
			}
		}
		else {
			Log.d("InAppBillingLib", "Ignoring Destroy helper request because this is another instance.");
		}
	}

	public void purchase (String skuToWorkWith) {

		Log.d("InAppBillingLib", "Buy button clicked.");
		if (queueIfBusy(ACTION_PURCHASE, skuToWorkWith, null)){
			return;
		}
		
		synchronized (lock) {
			// Without a helper the purchase ends here, so the queue keeps moving.
			if (helper == null) {
				Log.d("InAppBillingLib", "Buy button: mHelper == null!!");
				runNextPendingAction();
			}

			
			if (helper != null) {
				String actionInfo = new StringBuilder(
						"Buy button clicked.").append(
								" - purchase initializing.").toString();
				Log.d("InAppBillingLib", "purchase initializing.");
				
				try {
					helper.launchPurchaseFlow(activity, skuToWorkWith,
							10001, new PurchaseFinishedListener(this), "");
				} catch (IllegalStateException ex) {
					Log.d("InAppBillingLib", "Exception during launchPurchaseFlow.", ex);
					new StringBuilder(actionInfo)
					.append(" - " + "Exception during launchPurchaseFlow.")
					.append(ex.getMessage()).toString();
					runNextPendingAction();
				}
			}
		}
		
	}

	public void queryDetails (ArrayList skus, BillingListener listener) {
		if (queueIfBusy(ACTION_QUERY_DETAILS, skus, listener)){
			return;
		}

		synchronized (lock) {
			// query the details of the given skus
			if (helper != null) {
				try {
					helper.queryInventoryAsync(true, skus,
							new DetailsListener(this, skus, listener));
				} catch (IllegalStateException ex) {
					Log.d("InAppBillingLib", "Exception during queryInventoryAsync.", ex);
					// Null details tell the listener that the query failed.
					listener.onDetailsReceived(null);
					runNextPendingAction();
				}
			} else {
				listener.onDetailsReceived(null);
				runNextPendingAction();
			}
		}
	}
	
	// Pass on the activity result to the helper for handling
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    	// Stays false when no helper exists.
    	boolean result = false;
    	synchronized (lock) {
    		if (helper != null) {
    			result = helper.handleActivityResult(requestCode, resultCode, data);
    		}
    	}
    	return result;
    }

	
	/**
	 * Values for state and pendingActions; ACTION_NONE means no action is running.
	 */
	final static int ACTION_NONE = 0;
	final static int ACTION_SETUP = 1;
	final static int ACTION_PURCHASE = 2;
	final static int ACTION_QUERY_DETAILS = 3;
	final static int ACTION_DISPOSE = 4;
	
	public boolean acceptPurchase(Purchase purchase) {
		// no verification; every purchase is accepted
		
		purchase.getDeveloperPayload();
		
		return true;
	}

	/**
	 * Returns true when the action was queued and false when the caller must run it now, in which
	 * case state becomes that action. Dispose always proceeds. Any other action proceeds only when
	 * idle, or when there is no helper and state is still ACTION_SETUP.
	 */
	protected boolean queueIfBusy (Integer action, Object arg, Object listener) {
		boolean addedToQueue = true;
		synchronized (stateLock) {
			if ((action == ACTION_DISPOSE) 
					|| (state == ACTION_NONE)
					|| ((helper == null) && (state == ACTION_SETUP))) {
				// allow to proceed with the given action
				addedToQueue = false;
				state = action;
			}
			else{
				// add to queue
				pendingActions.add (action);
				// Null arguments and listeners become placeholder objects so the three lists stay
				// the same length.
				if (arg != null)
					pendingArgs.add (arg);
				else
					pendingArgs.add (new Object ());
				if (listener != null)
					pendingListeners.add (listener);
				else
					pendingListeners.add (new Object ());
				Log.d ("InAppBillingLib", "action postponed: " + action);
			}
		}
		return addedToQueue;
	}
	
}
