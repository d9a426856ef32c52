/*
 * Button listener for the check-in dialog; it keeps its owning callback and its click handler does
 * nothing.
 */
package com.tapfortap.api;

import android.content.DialogInterface;

class DialogListener implements DialogInterface.OnClickListener {
    final CheckInCallback owner;

    DialogListener(CheckInCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {}
}
