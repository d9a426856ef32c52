/*
 * Stand-in for the app store's in-app billing service (not rebuilt). It answers unpaid: setup
 * succeeds, the inventory owns nothing and a purchase does not complete. Only a test's own call
 * (IabHelper.ownForTest) makes it report an owned item.
 */
package com.bridevan.billing.util;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
