/*
 * Describes one API call: a command appended to the base URL, a mutable parameter list that
 * RequestTask extends before sending, and the callback for its outcome.
 */
package com.tapfortap.api;

import java.util.ArrayList;
import java.util.List;

class Request {
	String url;
	List params;
	RequestCallback callback;
	
	Request(String url, RequestCallback callback) {
		this(url, new ArrayList(), callback);
	}
	
	Request(String url, List params, RequestCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

}
