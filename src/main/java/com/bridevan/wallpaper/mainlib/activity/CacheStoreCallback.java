/*
 * Handles the reply for one key of FacebookShareActivity.shortUrlCache. A good reply is stored
 * as-is. A null reply, or one containing "Error:", stores the key itself cut to at most 1000
 * characters, so a 1500-character key keeps its first 1000. Access is synchronized on the shared
 * cache. processState runs only when refreshOnDone was requested.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.Listener;

class CacheStoreCallback extends Listener {

    private final String key;
    private final boolean refreshOnDone;
    final FacebookShareActivity outer;

    CacheStoreCallback(FacebookShareActivity facebookActivity, String key, boolean refreshOnDone) {
        super();
        outer = facebookActivity;
        this.key = key;
        this.refreshOnDone = refreshOnDone;
    }

    @Override
    public void onMessage(String aString) {
        if (aString != null && aString.contains("Error:")) {
            aString = null;
        }
        if (aString != null) {
            synchronized (outer.shortUrlCache) {
                outer.shortUrlCache.put(key, aString);
            }
        } else {
            synchronized (outer.shortUrlCache) {
                // On failure store the key itself, cut to at most 1000 characters
                int l = key.length();
                outer.shortUrlCache.put(key, key.substring(0, l > 1000 ? 1000 : l));
            }
        }
        if (refreshOnDone) {
            outer.processState();
        }
    }
}
