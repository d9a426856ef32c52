/*
 * Listener wrapper that forwards each message to the parent listener, but turns null messages and
 * messages containing "Error:" into null.
 */
package com.bridevan.wallpaper.mainlib;

class ErrorFilterCallback extends Listener {

    private final Listener callback;

    ErrorFilterCallback(Listener parentCallback) {
        super();
        callback = parentCallback;
    }

    @Override
    public void onMessage(String msg) {
        String error = null;
        if (msg != null) {
            if (!msg.contains("Error:"))
                error = msg;
        }
        // The parent is called even when the message is filtered, so it always learns the request
        // finished.
        callback.onMessage(error);
    }
}
