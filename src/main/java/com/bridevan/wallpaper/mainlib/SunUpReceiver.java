/*
 * A broadcast receiver for the scheduled alarm. It sets sunUpLaunched, starts or reorders the
 * owner's activity class with the new-task flag, then calls the owner's scheduleNext under the
 * owner's lock to arm the next events.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SunUpReceiver extends BroadcastReceiver {
	final SunCycleController owner;
	SunUpReceiver(SunCycleController owner)
	{
		this.owner=owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		SunCycleController.sunUpLaunched=true;
		Intent activityIntent = new Intent(owner.context, owner.activityClass);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(activityIntent);
		synchronized(owner.lock)
		{
			owner.scheduleNext(owner.sunriseMs,owner.sunsetMs);
		}
		
	}

}
