/*
 * Specialises the shared day cycle controller for the cow landscape by supplying its configuration
 * and its own sunrise activity class.
 */
package de.norlerix.livewallpaper.cowland;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.SunCycleController;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * The scene's day cycle; its sunrise alarm opens the app's sunrise activity.
 */
class CowlandSunCycle extends SunCycleController
{
	CowlandSunCycle(GL10 gl, Texture texture, Handler handler, AlarmManager alarmManager, Context context, boolean prescheduled)
	{
		// CowlandSunAlarmActivity is the activity class handed to the base controller for the
		// sunrise alarm. All other arguments, prescheduled included, are forwarded unchanged.
		super(gl, texture, handler, alarmManager, context, CowlandSunAlarmActivity.class, prescheduled);
	}

	@Override
	public AppConfig getConfig()
	{
		return CowlandConstants.CONFIG;
	}
}
