package com.bridevan.wallpaper.mainlib;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpRequestBase;

/*
 * NOTE:  calling doInBackground directly runs task in the same thread.
 *
 * 		  calling execute runs task asynchronously
 *
 * 		  calling execute requires creating task on the main UI thread..
 *
 *
 */


@SuppressWarnings("deprecation")
class HttpTask extends AsyncTask<HttpRequestBase, Integer, String[]> {

    private Listener callback = null;
    final HttpUtils client;

    public HttpTask(HttpUtils parentClient, Listener callbackNew) {
        super();
        client = parentClient;
        callback = callbackNew;
    }

    protected void deliverResult(String[] result) {
        // The callback gets onMessage first, then onResult. Both are skipped when the result is
        // null.
        super.onPostExecute(result);
        if ((callback != null) && (result != null)) {
            callback.onMessage(result[0]);
            callback.onResult(result[0], result[1]);
        }
    }

    protected String[] doRequest(HttpRequestBase... params) {
        // Only the first request is run; any others are ignored.
        return HttpUtils.executeRequest(params[0]);
    }

    @Override
    protected String[] doInBackground(HttpRequestBase... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        deliverResult(result);
    }
}
