/*
 * Static HTTP helpers: blocking text and byte downloads over URL streams, a HEAD status check, and
 * GET and multipart POST requests run asynchronously through HttpTask. Asynchronous requests end
 * in executeRequest, whose body and status code strings reach the listener. fetchText builds on
 * fetchTextSafe, which wraps fetchString and turns any exception into null. Both download paths
 * report whether they succeeded to AnalyticsTracker.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {
    private static final Runnable NO_OP = new NoOpRunnable();

    private final Handler handler;
    private final String url;

    /**
     * Only constructor: the instances made in this file carry an empty url and a null handler.
     */
    public HttpUtils() {
        this.url = "";
        this.handler = null;
    }

    /**
     * A page containing "<b>Warning</b>:" is treated like a failed fetch and gives null.
     */
    public static String fetchText(Context context, String url) {
        String contents = fetchTextSafe(context, url);
        if ((contents != null) && contents.contains("<b>Warning</b>:"))
            contents = null;

        return contents;
    }

    /**
     * Builds a POST with a single multipart part named "file" holding the file as
     * application/octet-stream, then runs it through HttpTask. The listener gets the response body
     * and status.
     */
    public static void uploadFile(File sourceFile, String url, Listener callback) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(url);

        MultipartEntity multipartEntity = new MultipartEntity();

        multipartEntity.addPart("file", new FileBody(sourceFile, "application/octet-stream"));

        postRequest.setEntity(multipartEntity);
        new HttpTask(Objects.requireNonNull(new HttpUtils()), callback).execute(postRequest);
    }

    /**
     * If HttpTask fails to initialize (ExceptionInInitializerError), the same request runs on a
     * new HttpRequestThread instead. The callbacks are the same but arrive on that thread.
     */
    public static void fetchAsync(String url, Listener callback) {
        HttpGet commandRequest = new HttpGet(url);
        try {
            new HttpTask(Objects.requireNonNull(new HttpUtils()), callback).execute(commandRequest);
        } catch (ExceptionInInitializerError e) {
            Thread thRequest = new HttpRequestThread(commandRequest, callback);
            thRequest.start();
        }
    }

    /**
     * Returns true only for a 200 reply to a HEAD request. Redirects are not followed, so a 301 or
     * 302 gives false, as does any exception.
     */
    public static boolean isUrlOk(String url) {
        boolean retValue = false;
        try {
            final URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();

            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            retValue = connection.getResponseCode() == 200;

        } catch (Exception ignored) {
        }
        return retValue;
    }

    /**
     * Catches every exception from fetchString, including a malformed URL, and returns null.
     */
    public static String fetchTextSafe(Context context, String url) {
        String contents = null;
        try {
            contents = fetchString(context, url);
        } catch (Exception e) {
        }
        return contents;
    }

    public static void expandShortUrl(String url, Listener callback) {
        // The short URL is appended without encoding. The reply goes through ErrorFilterCallback,
        // so a reply containing "Error:" reaches callback as null.
        fetchAsync("http://is.gd/forward.php?format=simple&shorturl=" + url, new ErrorFilterCallback(callback));
    }

    // should not be called from primary (UI) thread since may make blocking internet request
    //
    // returns array of two strings:  content, status code

    static String[] executeRequest(HttpRequestBase request) {

        // Stays -1 when no response or status line arrives or an exception is thrown, so callers
        // can tell a network failure from an HTTP error code.
        int statusCode = -1;
        String content = null;
        String[] result;

        HttpClient client = new DefaultHttpClient();

        try {
            HttpResponse response = client.execute(request);
            if (response != null) {
                StatusLine status = response.getStatusLine();
                if (status != null) {
                    statusCode = status.getStatusCode();
                    // Only a 200 body is returned. Other bodies are read only to write the debug
                    // log when ads are supported, and are otherwise left unread.
                    if (statusCode == 200) {
                        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                        response.getEntity().writeTo(ostream);
                        ostream.close();
                        // toString with no argument decodes with the platform default charset.
                        content = ostream.toString();
                    } else if (AppConfig.instance.isAdSupported()) {
                        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                        response.getEntity().writeTo(ostream);
                        ostream.close();
                        final String errorMsg = ostream.toString();
                        WallpaperUtils.logDebug("HTTP error: " + errorMsg);
                    }
                }
            }
        } catch (ClientProtocolException unused) {
        } catch (IOException unused) {
        } finally {
            // Runs on every path, so this one-off client's connections are released even after an
            // exception.
            client.getConnectionManager().shutdown();
        }
        // Example: a 404 gives {null, "404"}, and an IOException before any reply gives {null,
        // "-1"}.
        result = new String[]{content, Integer.toString(statusCode)};
        return result;
    }


    /**
     * Returns null when the URL is bad or the stream cannot be opened. The download is tracked
     * only after the stream is closed.
     */
    public static byte[] downloadBytes(Context context, String srcUrl) {

        byte[] bytes = null;
        InputStream input = null;
        boolean successful = false;
        try {
            final URL url = new URL(srcUrl);
            input = url.openStream();
            bytes = FileUtils.readBytes(context, input);
            successful = true;
        } catch (IOException e) {
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
        }
        AnalyticsTracker.trackServerDownload(srcUrl, successful);
        return bytes;
    }


    /**
     * Malformed URLs and open failures propagate to the caller. The download counts as successful
     * when readString returned non-null.
     */
    private static String fetchString(Context context, String url) throws IOException {
        URL u;
        u = new URL(url);
        InputStream in = u.openStream();
        String s = FileUtils.readString(context, in);
        in.close();
        AnalyticsTracker.trackServerDownload(url, s != null);
        return s;
    }

};
