/*
 * Handles the reply to the check-in request. On either outcome it clears the in-progress flag; on
 * success it also queues the request's timings for the next request, shows a dialog when the reply
 * starts with "created", and marks this package as checked in.
 */
package com.tapfortap.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.util.Map;

final class CheckInCallback implements RequestCallback {
	@Override
	public void onFailure(String message) {
		TapForTap.checkInInProgress = false;
	}

	@Override
	public void onSuccess(String data, Map timings) {
		timings.put("name", "check-in");
		RequestTimes.addRequestTimes(timings);
		TapForTap.checkInInProgress = false;
		if (data.startsWith("created")) {
			// Needs TapForTap.activity set, as initialize does before starting the request.
			new AlertDialog.Builder(TapForTap.activity).setTitle("New App")
					.setMessage("Alright, we created your app! You can manage it at developer.tapfortap.com.")
					.setNegativeButton("Sweet!", new DialogListener(this)).show();
		}
		SharedPreferences settings = TapForTap.activity.getSharedPreferences("tapfortap", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// same key that TapForTap.isInitialized() reads
		editor.putBoolean(TapForTap.getPackageName() + "-initialized-" + "2.0.2", true);
		editor.commit();
	}
}
