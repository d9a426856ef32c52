/*
 * Background thread that runs one HTTP request through HttpUtils.executeRequest. If a listener is
 * set, it passes the body to onMessage and then the body and the status code text to onResult, on
 * this thread.
 */
package com.bridevan.wallpaper.mainlib;

import org.apache.http.client.methods.HttpRequestBase;

class HttpRequestThread extends Thread {
    private final HttpRequestBase request;
    private final Listener callback;

    HttpRequestThread(HttpRequestBase requestIn, Listener callbackIn) {
        this.request = requestIn;
        this.callback = callbackIn;
    }

    @Override
    public void run() {
        String[] content = HttpUtils.executeRequest(request);
        // executeRequest always returns an array, but content[0] is null for non-200 replies and
        // failures, and it is still delivered.
        if ((callback != null) && (content != null)) {
            callback.onMessage(content[0]);
            callback.onResult(content[0], content[1]);
        }
    }
}
