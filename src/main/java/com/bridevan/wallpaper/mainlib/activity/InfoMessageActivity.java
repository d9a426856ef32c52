/*
 * Shows a one-shot message as a toast, an OK dialog or a yes/no dialog from any context, hosted in
 * an otherwise empty activity started in a new task. The static starters put the text and mode
 * into intent extras and set DrawSurfaceActivity.sDoNotStart; onCreate reads them back and picks
 * the mode. A yes/no callback does not travel in the intent, so it waits in a static map keyed by
 * its hash code, which onCreate looks up and removes.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.Listener;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

public class InfoMessageActivity extends Activity {

	/**
	 * Maps callback hash codes to listeners waiting for their activity to start; onCreate removes
	 * each entry it reads.
	 */
	private static SparseArray pendingCallbacks = new SparseArray(); 
	
	public static void startYesNoMessage(Context context, String title, String message, String yesLabel, String noLabel, Listener callback) {
		DrawSurfaceActivity.sDoNotStart = true;
		
		// The same hash also goes into the intent as "callback_hash", the only link back to this
		// callback.
		pendingCallbacks.put(callback.hashCode(), callback);
		
		final Intent intent = new Intent(context, InfoMessageActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("message_yes", yesLabel);
		intent.putExtra("message_no", noLabel);
		intent.putExtra("title", title);
		intent.putExtra("is_toast", false);
		intent.putExtra("is_yesno", true);
		intent.putExtra("callback_hash", callback.hashCode());

		// NEW_TASK lets a context that is not an activity start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		context.startActivity(intent);
	}

	public static void startMessage(Context context, String message,
			String title, boolean isToast) {
		DrawSurfaceActivity.sDoNotStart = true;

		final Intent intent = new Intent(context, InfoMessageActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("title", title);
		intent.putExtra("is_toast", isToast);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		context.startActivity(intent);
	}

	private String message = "";
	private String title = "";
	private String yesLabel, noLabel;
	private boolean isToast = false;
	private boolean isYesNo = false;
	Listener callback = null;
	
	/**
	 * Last toast shown by any instance; it is replaced under toastLock, so a new message cancels
	 * the previous one.
	 */
	static Toast currentToast = null;
	static Object toastLock = new Object();
	
	private void showToast() {
		Toast toast = Toast.makeText(this, this.message, Toast.LENGTH_LONG);
		toast.show();
		
		synchronized(toastLock) {
			if (currentToast != null) {
				currentToast.cancel();
			}
			currentToast = toast;
		}
		
		(new ToastCancelThread(this, toast)).start();
		
		
		// Finishes at once while the toast stays on screen; ToastCancelThread receives the toast.
		this.finish();
	}

	private void showOkDialog() {

		// set up the dialog here

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(this.title);
		builder.setMessage(this.message)
		.setCancelable(true)
		.setNeutralButton(StringIds.ok, new OkClickListener(this));
		AlertDialog dialog = builder.create();

		dialog.setOnDismissListener(new OkDismissListener(this));
		dialog.show();

	}
	
	private void showYesNoDialog() {

		// set up the dialog here

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(this.title);
		builder.setMessage(this.message);

		// Null labels fall back to "Yes" and "No".
		builder
				.setPositiveButton(yesLabel != null ? yesLabel : "Yes",
						new YesClickListener(this));
		builder
				.setNegativeButton(noLabel != null ? noLabel : "No",
						new NoClickListener(this));
		
		AlertDialog dialog = builder.create();

		dialog.setOnDismissListener(new YesNoDismissListener(this));
		dialog.show();
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.message = this.getIntent().getStringExtra("message");
		this.title = this.getIntent().getStringExtra("title");
		this.isToast = this.getIntent().getBooleanExtra("is_toast", false);
		this.isYesNo = this.getIntent().getBooleanExtra("is_yesno", false);
		this.yesLabel = this.getIntent().getStringExtra("message_yes");
		this.noLabel = this.getIntent().getStringExtra("message_no");

		// Without the extra the key is 0, which finds only what was stored under hash 0, otherwise
		// null.
		int callbackHash = this.getIntent().getIntExtra("callback_hash", 0);
		this.callback = (Listener)pendingCallbacks.get(callbackHash);
		pendingCallbacks.remove(callbackHash);

		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);

		AnalyticsTracker.trackPageView("infomessage_dialog_" + title);

		// Failures while showing the message are only logged.
		try {
			if  ( ! isToast) {
				if  ( ! isYesNo)
					showOkDialog();
				else
					showYesNoDialog();
			}
			else this.showToast();
		} catch (Exception e) {
			WallpaperUtils.logDebug("InfoMessageActivity failed.");
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
}
