/*
 * Checks the shared BillingHelper from getInstance under Robolectric. An action requested from
 * inside another action's callback waits in pendingActions and runs after that action finishes. A
 * purchase or a details query made after the helper is disposed still reports back and does not
 * block a new setup. A purchase that is never paid ends in one error and leaves the product
 * unowned.
 */
package com.bridevan.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bridevan.billing.util.IabResult;
import com.bridevan.billing.util.Inventory;
import com.bridevan.billing.util.QueryInventoryFinishedListener;
import com.bridevan.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
	/**
	 * A real activity that Robolectric builds and sets up, passed to every setup call.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void anActionAskedForWhileOneRunsIsQueuedAndRunAfterIt() {
		final BillingHelper billing = BillingHelper.getInstance();
		final List<String> events = new ArrayList<String>();
		billing.startSetup(activity, "key", new QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			}
		}, new BillingListener() {
			@Override
			public void onPurchaseFinished(IabResult result, Purchase purchase) {
				// Records how many actions are waiting each time a purchase finishes, then
				// requests a second purchase from inside the first callback only.
				events.add("finished " + billing.pendingActions.size());
				if (events.size() == 1) {
					// This purchase is requested while the first one is still running, so it goes
					// into pendingActions, which then holds one action.
					billing.purchase("proversion2");
					events.add("queued " + billing.pendingActions.size());
				}
			}
		});
		billing.purchase("proversion1");
		// Expected trace: the first purchase finishes with an empty queue, the second is queued
		// and the queue size is 1, then the second runs and finishes with the queue empty again.
		assertEquals("[finished 0, queued 1, finished 0]", events.toString());
		// Once both purchases are done, the helper is back in its idle state.
		assertEquals(BillingHelper.ACTION_NONE, (int) billing.state);
	}

	@Test
	public void aPurchaseOrDetailsQueryWithoutHelperLetsLaterActionsRun() {
		BillingHelper billing = BillingHelper.getInstance();
		// The helper returned by startSetup is disposed at once, so the purchase and the query
		// below find no live helper.
		billing.dispose(billing.startSetup(activity, "key", (result, inventory) -> {}, new BillingListener()));
		billing.purchase("proversion1");
		final List<Object> details = new ArrayList<Object>();
		billing.queryDetails(new ArrayList<String>(List.of("proversion1")), new BillingListener() {
			@Override
			public void onDetailsReceived(ArrayList received) {
				details.add(received);
			}
		});
		// The query still calls back, with a null list.
		assertEquals("[null]", details.toString());
		// A new setup runs only if the earlier purchase and query did not leave the helper busy.
		billing.startSetup(activity, "key", (result, inventory) -> {}, new BillingListener());
		assertNotNull("a new setup runs", billing.helper);
	}

	@Test
	public void anUnpaidPurchaseEndsInOnError() {
		final List<String> errors = new ArrayList<String>();
		final boolean[] owned = { false };
		BillingHelper billing = BillingHelper.getInstance();
		billing.startSetupForSkus(activity, "key", new String[] { "proversion1", "proversion2" }, new BillingListener() {
			@Override
			public void onError(int code, String message) {
				errors.add(code + " " + message);
			}

			@Override
			public void onOwnedChanged(boolean[] ownedFlags) {
				owned[0] = true;
			}
		});
		// The purchase is never paid, so exactly one error arrives, with code -1. onOwnedChanged
		// is never called and the flag for the first SKU stays false.
		billing.purchase("proversion1");
		assertEquals(1, errors.size());
		assertEquals(-1, Integer.parseInt(errors.get(0).split(" ")[0]));
		assertFalse(owned[0]);
		assertFalse(billing.ownedFlags[0]);
	}
}
