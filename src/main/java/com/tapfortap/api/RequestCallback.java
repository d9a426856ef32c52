/*
 * Receives a request's result: response text with timings on success, or an error message.
 */
package com.tapfortap.api;

import java.util.Map;

interface RequestCallback {
	
	public void onSuccess(String data, Map timings);
	
	public void onFailure(String message);
	
}
