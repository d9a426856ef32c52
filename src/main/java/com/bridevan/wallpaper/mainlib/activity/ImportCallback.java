/*
 * Forwards the expanded link text to handlePath, which parses it as a URI. Null replies and
 * replies containing "Error:" are dropped, and the import activity is not finished here.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.Listener;

class ImportCallback extends Listener {

    final BaseImportActivity outer;

    ImportCallback(BaseImportActivity baseImportActivity) {
        super();
        outer = baseImportActivity;
    }

    @Override
    public void onMessage(String aString) {
        if (aString != null && !aString.contains("Error:")) {
            outer.handlePath(aString);
        }
    }
}
