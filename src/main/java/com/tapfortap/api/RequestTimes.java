/*
 * Keeps a process-wide queue of timing maps that RequestTask sends with its next request and
 * clears after a 200 response, and parses URL-encoded query strings into maps.
 */
package com.tapfortap.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RequestTimes {
    /**
     * Null after clearing; getRequestTimes recreates it lazily, so a list a caller already holds
     * is not emptied.
     */
    private static List requestTimes;

    static List getRequestTimes() {
        if (requestTimes == null) {
            requestTimes = new ArrayList();
        }
        return requestTimes;
    }

    /**
     * Splits on & then =, URL-decoding both parts: "a=1&b=x%20y&c" gives {a=1, b=x y, c=}; empty
     * keys are skipped.
     */
    static Map parseQuery(String query) {
        Map variables = new HashMap();
        String[] segments = TextUtils.split(query, "&");
        for (String segment : segments) {
            String[] pair = TextUtils.split(segment, "=");
            try {
                String key = "";
                if (pair.length > 0) {
                    key = URLDecoder.decode(pair[0], "UTF-8");
                }
                String value = "";
                if (pair.length > 1) {
                    value = URLDecoder.decode(pair[1], "UTF-8");
                }
                if (key.length() > 0) {
                    variables.put(key, value);
                }
            } catch (UnsupportedEncodingException e) {}
        }
        return variables;
    }

    static void addRequestTimes(Map times) {
        getRequestTimes().add(times);
    }

    static void clearRequestTimes() {
        requestTimes = null;
    }
}
