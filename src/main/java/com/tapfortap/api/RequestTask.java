/*
 * Sends one API request on a background thread and reports the outcome on the UI thread.
 * performRequest appends shared parameters and any queued timings from RequestTimes to the
 * request, POSTs them as a UTF-8 form, and reads the reply line by line. A first line of "ok"
 * means success: "assets" lines update ResponseCache and the other non-blank lines become the
 * result text. deliverResult then passes that text and the timings map to the request's callback,
 * or the error message when the result is null.
 */
package com.tapfortap.api;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class RequestTask extends AsyncTask<Request, Void, String> {

	private Request request;
	/**
	 * Reported to onFailure when no server reason replaces it, for instance after a non-200 status
	 * or a connection error.
	 */
	private String errorMessage = "network error";
	/**
	 * Holds request_start and request_finish as epoch milliseconds in strings; it goes to
	 * onSuccess, where a callback can queue it for reporting.
	 */
	Map timings;

	/**
	 * Appends to the Request's own params list, so the Request is changed by the call; only the
	 * first element of requests is used.
	 */
	protected String performRequest(Request... requests) {
		this.timings = new HashMap();
		this.timings.put("request_start", "" + System.currentTimeMillis());
		this.request = requests[0];
		if (TapForTap.debug) {
			this.request.params.add(new BasicNameValuePair("test", "true"));
		}
		this.request.params.add(new BasicNameValuePair("platform_id", "android"));
		this.request.params.add(new BasicNameValuePair("api_key", TapForTap.getApiKey()));
		this.request.params.add(new BasicNameValuePair("bundle_id", TapForTap.getPackageName()));
		this.request.params.add(new BasicNameValuePair("sdk_version", "2.0.2"));
		// ResponseCache.getInstance() is null until ResponseCache.initialize runs, which
		// TapForTap.initialize does before starting this task.
		this.request.params.add(new BasicNameValuePair("asset_version", ResponseCache.getInstance().getVersion() + ""));
		this.request.params.addAll(TapForTap.getDeviceParams());

		// Each queued timing map becomes indexed fields, e.g. a first map {name=check-in} adds
		// request_times[0][platform]=android and request_times[0][name]=check-in.
		int idx = 0;
		List<Map> requestTimes = RequestTimes.getRequestTimes();
		for (Map requestTiming : requestTimes) {
			this.request.params.add(new BasicNameValuePair("request_times[" + idx + "][platform]", "android"));
			for (String key : (Set<String>) requestTiming.keySet()) {
				this.request.params.add(new BasicNameValuePair("request_times[" + idx + "][" + key + "]", (String) requestTiming.get(key)));
			}
			idx += 1;
		}

		HttpClient client = new DefaultHttpClient();
		HttpPost method = new HttpPost(TapForTap.buildUrl(this.request.url));
		HttpResponse response = null;
		try {
			method.setEntity(new UrlEncodedFormEntity(this.request.params, "UTF-8"));
			if (!method.containsHeader("Accept-Encoding")) {
				method.addHeader("Accept-Encoding", "gzip");
			}
			response = client.execute(method);
		} catch (ClientProtocolException e) {
			Log.d("com.tapfortap.RequestTask", "Failed to request " + this.request.url, e);
		} catch (IOException e) {
			Log.d("com.tapfortap.RequestTask", "Failed to request " + this.request.url, e);
		}
		// The status line text is checked for "200", so "HTTP/1.1 200 OK" passes; anything else,
		// or no response at all, is logged and fails.
		if (response != null && response.getStatusLine().toString().contains("200")) {
			// Queued timings were sent with this request, so they are dropped once the server has
			// answered.
			RequestTimes.clearRequestTimes();
			this.timings.put("request_finish", "" + System.currentTimeMillis());
			InputStreamReader reader = null;
			BufferedReader breader = null;
			InputStream stream = null;
			InputStream gstream = null;
			try {
				stream = response.getEntity().getContent();
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					gstream = new GZIPInputStream(stream);
				}
				reader = new InputStreamReader(gstream != null ? gstream : stream, "UTF-8");
				breader = new BufferedReader(reader, 8192);
				String line;
				List lines = new ArrayList();
				while ((line = breader.readLine()) != null) {
					lines.add(line);
				}
				RequestTimes.clearRequestTimes();
				List finalResponse = new ArrayList();
				String message = "fail";
				if (lines.size() > 0) {
					message = (String) lines.get(0);
				}
				if (message.equals("ok")) {
					for (String candidate : (List<String>) lines) {
						if (candidate == null || candidate.trim().equals("") || candidate.equals("ok")) {
							continue;
						}
						if (candidate.startsWith("assets")) {
							// "assets " is seven characters, so for "assets 12 a=1&b=2" the
							// version is "12" and the query after the next space gives {a=1, b=2}.
							int spaceIndex = candidate.indexOf(" ", 7);
							int version = Integer.parseInt(candidate.substring(7, spaceIndex));
							Map entries = RequestTimes.parseQuery(candidate.substring(spaceIndex + 1));
							ResponseCache.getInstance().update(version, entries);
							continue;
						}
						finalResponse.add(candidate);
					}
					// With only "ok" and assets lines the result is an empty string, which still
					// counts as success.
					return TextUtils.join("\n", finalResponse);
				} else {
					if (lines.size() > 1) {
						// A second line such as "reason=bad+key" becomes the error message "bad
						// key".
						String reason = ((String) lines.get(1)).replace("reason=", "");
						errorMessage = URLDecoder.decode(reason, "UTF-8");
					}
					Log.d("com.tapfortap.RequestTask", "failed to request " + this.request.url + ": " + errorMessage);
				}
			} catch (UnsupportedEncodingException e) {
				Log.d("com.tapfortap.RequestTask", "Failed to request " + this.request.url, e);
                errorMessage = "encoding error";
			} catch (IOException e) {
				Log.d("com.tapfortap.RequestTask", "Failed to request " + this.request.url, e);
			} finally {
				try {
					if (stream != null) {
						stream.close();
					}
					if (gstream != null) {
						gstream.close();
					}
					if (reader != null) {
						reader.close();
					}
					if (breader != null) {
						breader.close();
					}
				} catch (IOException e) {}
				// Each call makes its own client, so its connection manager is shut down on both
				// response branches.
				client.getConnectionManager().shutdown();
			}
		} else {
			Log.d("com.tapfortap.RequestTask", "Failed to request " + this.request.url);
			client.getConnectionManager().shutdown();
		}
		// Null tells deliverResult to call onFailure.
		return null;
	}

	protected void deliverResult(String result) {
		if (result != null) {
			this.request.callback.onSuccess(result, this.timings);
		} else {
			this.request.callback.onFailure(errorMessage);
		}
	}

	@Override
	protected String doInBackground(Request... requests) {
		return performRequest(requests);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

}
