/*
 * Keeps a progress value between 0 and 1 that either stays fixed or moves through a timed
 * transition, and turns it into a color through a stepped palette. configure picks the mode: the
 * fixed modes set progress and cancel timers, MODE_SUN loops transitions back and forth, and
 * MODE_SCHEDULED calls scheduleNext, which measures the delays to the daily times, resumes a
 * transition already under way, and arms a wake-up alarm or a Handler callback for sunrise and a
 * Handler callback for sunset. SunUpReceiver and UpdateRunnable call scheduleNext again when these
 * fire. All shared state is guarded by lock, and updateProgress brings progress up to date each
 * time getCycleState or computeLevel reads it.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import com.bridevan.wallpaper.mainlib.activity.PreferencesActivity;

@SuppressWarnings("rawtypes")
public abstract class SunCycleController implements ConfigProvider {

	/**
	 * Set to true only when scheduleNext arms the alarm while it is not day; reset whenever timers
	 * are cancelled or rescheduled.
	 */
	public boolean alarmPending = false;
	final Object lock = new Object();
	final Context context;
	/**
	 * Set by SunUpReceiver when the alarm broadcast arrives; it is static, so every controller
	 * sees it.
	 */
	public static boolean sunUpLaunched = false;
	
	/**
	 * configure must run before any timing is meaningful, since durationMs starts at 0 and mode at
	 * 0, the MODE_SCHEDULED value.
	 */
	public SunCycleController(GL10 gl, Texture minimalTexture, Handler handler, AlarmManager alarmManager, Context context,Class activityToLaunch,boolean prescheduled)
	{
		this.handler=handler;
		this.alarmManager=alarmManager;
		this.context=context;
		this.activityClass=activityToLaunch;
	}
	
	/**
	 * value is milliseconds since midnight. The method takes today's date at that time and adds
	 * whole days until the time is not before now; for example, 06:00 asked at 08:00 gives 22
	 * hours, 79,200,000 ms.
	 */
	public static int msUntilTimeOfDay(int value, long now) {
		Calendar alarmCal = timeOfDayCalendar(value);
		int delayMs = (int) (alarmCal.getTimeInMillis() - now);
		while(delayMs<0)
		{
			alarmCal.add(Calendar.DAY_OF_YEAR, 1);
			delayMs = (int) (alarmCal.getTimeInMillis() - now);
		}
		return delayMs;
	}

	public static Calendar timeOfDayCalendar(int value) {
		Calendar alarmCal=Calendar.getInstance();
		return setTimeOfDay(alarmCal, value);
	}
	
	public static Calendar setTimeOfDay(Calendar targetCal,int value) {
		// Splits milliseconds since midnight into fields; for example, 23,415,500 gives 6 h, 30
		// min, 15 s and 500 ms.
		int hours = value / (1000 * 60 * 60);
		int minutes = (value - hours * 1000 * 60 * 60) / (60 * 1000);
		int seconds = (value - hours * 1000 * 60 * 60 - minutes * 60 * 1000)
				/ 1000;
		targetCal.set(Calendar.HOUR_OF_DAY, hours);
		targetCal.set(Calendar.MINUTE, minutes);
		targetCal.set(Calendar.SECOND, seconds);
		targetCal.set(Calendar.MILLISECOND, value - hours * 1000 * 60 * 60 - minutes*60*1000 -seconds*1000);
		return targetCal;
	}

	/**
	 * Resets every alarm and callback, sets progress for the current moment, then arms the next
	 * events. It returns true when the next sunset comes before the next sunrise, which means it is
	 * day now.
	 */
	boolean scheduleNext(int sunriseNew, int sunsetNew) {
                boolean isDay=false;
		synchronized (lock) {
			// Clears earlier callbacks, the alarm and the receiver first, so repeated calls
			// neither stack callbacks nor register the receiver twice.
			cancelAlarms();
			mode=MODE_SCHEDULED;
			long now = System.currentTimeMillis();
			int delayMsSunrise = msUntilTimeOfDay(sunriseNew, now);
			int delayMsSunset = msUntilTimeOfDay(sunsetNew, now);
			// A later sunrise means sunset comes first, so it is day.
			isDay = delayMsSunrise>=delayMsSunset;
			// Measuring from now - durationMs shows whether the last event fell within the past
			// durationMs. With a duration of 60,000 ms and sunrise 30,000 ms ago, the result is
			// 30,000, which is in range.
			int delayMsCurrentTimeCycle=msUntilTimeOfDay(isDay?sunriseNew:sunsetNew, now-durationMs);
			if (delayMsCurrentTimeCycle>0&&delayMsCurrentTimeCycle<=durationMs)
			{
				// a transition is currently running: continue it
				phase=isDay?PHASE_NIGHT:PHASE_DAY;
				int delaySubtract=durationMs-delayMsCurrentTimeCycle;
				// phaseStart is put back to the event time, so in the example delaySubtract is
				// 30,000 and updateProgress reports a ratio of 0.5.
				this.phaseStart=now-delaySubtract;
				updateProgress();
			}
			else
			{
				// Outside a transition, progress jumps straight to the steady value: 0 for day and
				// 1 for night.
				setProgressFromFlag(isDay);
			}
			alarmPending = false;
			// When enabled, sunrise is handled by an RTC_WAKEUP alarm that fires even while the
			// device sleeps; otherwise a Handler callback with the same delay is used.
			if (enabled) {
				IntentFilter intentFilterSunup = new IntentFilter(
				"com.example.livewallpaper.springflowers.SUNUP_ACTION");
				// The receiver is registered before the alarm is armed, and the flag lets
				// cancelAlarms unregister it.
				context.registerReceiver(sunUpReceiver, intentFilterSunup);
				receiverRegistered = true;
				Intent intentSunup = new Intent(
				"com.example.livewallpaper.springflowers.SUNUP_ACTION");
				// A fixed request code and a matching intent give the same PendingIntent each
				// time, so cancelAlarms can cancel an alarm armed by an earlier call.
				alarmIntent = PendingIntent.getBroadcast(context, 234324243,
				intentSunup, 0);

				if (!isDay) {
					alarmPending = true;
				}
				alarmManager.set(AlarmManager.RTC_WAKEUP, now+delayMsSunrise,
				alarmIntent);
			} else {
				handler.postDelayed(updateTask, delayMsSunrise);
			}

			// The sunset callback is posted in every branch; when it runs, UpdateRunnable calls
			// scheduleNext again.
			handler.postDelayed(updateTask, delayMsSunset);
			return isDay;
		}
	}

	/**
	 * Undoes everything scheduleNext arms. unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered; that exception is swallowed, and the later resets in the
	 * block are then skipped.
	 */
	private void cancelAlarms() {
		try {
			handler.removeCallbacks(updateTask);
			if (alarmIntent != null)
				alarmManager.cancel(alarmIntent);
			if (receiverRegistered) {
				context.unregisterReceiver(sunUpReceiver);
				receiverRegistered = false;
			}
			alarmPending = false;
		} catch (IllegalArgumentException e) {
			// ignored
		}
	}

	private boolean receiverRegistered = false;
	private final BroadcastReceiver sunUpReceiver = new SunUpReceiver(this);
	private final Handler handler;
	final Class activityClass;
	/**
	 * Length of one transition in milliseconds; it is the divisor of the progress ratio and the
	 * time scale of the palette steps.
	 */
	private int durationMs;
	private static final int PHASE_NONE = 0;

	private float progress;
	/**
	 * Holds one of the MODE_ constants set by configure or startPhase.
	 */
	private int mode;
	
	private static final int PHASE_DAY = 1;
	private static final int PHASE_NIGHT = 2;
	/**
	 * sunriseMs and sunsetMs are milliseconds since midnight; configure stores sunsetMs moved
	 * earlier by durationMs.
	 */
	int sunriseMs = -1;
	int sunsetMs = -1;
	public static final int MODE_SCHEDULED = 0;
	public static final int MODE_SUN = 1;
	public static final int MODE_OFF = 2;
	public static final int MODE_ON = 3;
	public static final int MODE_MINIMUM = 4;
	public static final int MODE_HIGH = 5;
	public static final int MODE_DEFAULT = 6;
	/**
	 * Wall-clock start of the current transition, in epoch milliseconds.
	 */
	private long phaseStart = -1;

	/**
	 * PHASE_NONE means progress is fixed; PHASE_DAY raises it from 0 to 1 and PHASE_NIGHT lowers
	 * it from 1 to 0.
	 */
	private int phase = PHASE_NONE;
	private boolean enabled = true;
	private final Runnable updateTask = new UpdateRunnable(this);

	private float updateProgress() {
		synchronized (lock) {
			if (phase == PHASE_NONE) {
				return progress;
			}

			long now = System.currentTimeMillis();

			// For example, with a duration of 10,000 ms and 2,500 ms elapsed, the ratio is 0.25,
			// giving progress 0.25 in PHASE_DAY and 0.75 in PHASE_NIGHT.
			float progressRatio = ((float) (now - phaseStart)) / durationMs;
			boolean completed=false;
			if (progressRatio>1)
			{
				// In MODE_SUN an overrun reverses the phase and restarts it at ratio 0, so the
				// animation loops; the other modes clamp at 1 and finish.
				if (mode==MODE_SUN)
				{
					phaseStart = now;
					phase=phase==PHASE_NIGHT?PHASE_DAY:PHASE_NIGHT;
					progressRatio=0;
				}
				else
				{
					progressRatio=1f;
					completed=true;
				}
			}
			progress=phase == PHASE_DAY ? progressRatio : 1.0f
					- progressRatio;
			// The phase is cleared only after the final progress, exactly 1 or 0, is stored, so
			// getCycleState's equality checks match it.
			if (completed)
			{
				phase=PHASE_NONE;
			}
			return progress;
		}
	}

	@Override
	public abstract AppConfig getConfig();

	/**
	 * Stops any running transition and holds progress at target until a new phase starts.
	 */
	public void setProgress(float target) {
		synchronized (lock) {
			phase = PHASE_NONE;
			progress = target;
			
		}
	}

	private PendingIntent alarmIntent = null;

	/**
	 * The seven steps add up to 62,500, the same as scaleUnit, so cumulative step ends divided by
	 * scaleUnit run from 0.16 to exactly 1.
	 */
	private final int[] stepDurations = new int[] { 10000, 2500, 5000, 12500, 7500,
			15000, 10000 };
	private final int scaleUnit = 62500;
	
	private int tintColor=-1;
	private int extraTintColor=-1;
	
	public void configure(int phaseNew, int durationMsNew, int sunriseMsNew, int sunsetMsNew,boolean enabledNew,float speedNew) {
		synchronized(lock)
		{
			mode=phaseNew;
			durationMs = durationMsNew;
			sunriseMs = sunriseMsNew;
			// Moving sunset earlier by the duration makes the transition end at the configured
			// time; a value below 0 or from 24 h up is wrapped once, so 01:00 with a two-hour
			// duration becomes 23:00, 82,800,000 ms.
			sunsetMs = sunsetMsNew-durationMsNew;
			if (sunsetMs<0)
			{
				sunsetMs=sunsetMs+((24*60*60)*1000);
			}
			else if (sunsetMs>=((24*60*60)*1000))
			{
				sunsetMs-=((24*60*60)*1000);
			}
			this.enabled=enabledNew;
			this.speed=speedNew;
			// Fixed modes set a constant progress and cancel all timers; a mode value that matches
			// no branch only updates the stored fields.
			if (phaseNew==MODE_DEFAULT)
			{
				setProgress(0.23f);
				cancelAlarms();
			}
			else if (phaseNew==MODE_HIGH)
			{
				setProgress(AppConfig.instance.getHighOpacity());
				cancelAlarms();
			}
			else if (phaseNew==MODE_MINIMUM)
			{
				setProgress(AppConfig.instance.getDefaultOpacity());
				cancelAlarms();
			}
			else if (phaseNew==MODE_OFF)
			{
				setProgress(0);
				cancelAlarms();
			}
			else if (phaseNew==MODE_ON)
			{
				setProgress(1);
				cancelAlarms();
			}
			else if (phaseNew==MODE_SUN)
			{
				// startPhaseAnimated sets mode to MODE_SUN itself; the following cancelAlarms
				// clears timers but leaves the running phase alone.
				startPhaseAnimated(durationMsNew, true,true);
				cancelAlarms();
			}
			else if (phaseNew==MODE_SCHEDULED)
			{
				// Uses the stored sunsetMs, already moved earlier by the duration.
				scheduleNext(sunriseMs,sunsetMs);
			}
		}
	}


	public void setProgressFromFlag(boolean isDay) {
		setProgress(isDay ? 0 : 1);
	}
	
	/**
	 * Re-arms timers only in scheduled mode, so fixed or animated modes are not overridden.
	 */
	public void rescheduleDaily(){
		if(mode==MODE_SCHEDULED)
		{
			scheduleNext(sunriseMs,sunsetMs);
		}
	}

	private float speed = 1f;

	private final AlarmManager alarmManager;

	/**
	 * A sunrise starts PHASE_DAY from 0; a sunset starts PHASE_NIGHT from 1.
	 */
	private void startPhaseAnimated(int durationMsNew, boolean sunrise,boolean animate) {
		startPhase(durationMsNew, sunrise, sunrise ? 0 : 1, animate);
	}
	
	private void startPhase(int durationMsNew, boolean sunrise, int initialProgress, boolean animate) {
		phaseStart = System.currentTimeMillis();
		durationMs = durationMsNew;
		phase = sunrise ? PHASE_DAY : PHASE_NIGHT;
		progress=initialProgress;
		if (animate)
		{
			mode=MODE_SUN;
		}
		else
		{
			mode=MODE_SCHEDULED;
		}
	}

	/**
	 * Blended into the result of computeLevel after the speed blend; it starts at -1.
	 */
	public void setColor(int color)
	{
		tintColor=color;
	}

	public void stop()
	{
		cancelAlarms();
	}

	public void setExtraColor(int color) {
	extraTintColor=color;
	}
	
	/**
	 * Removes only the Handler callbacks; the alarm and the receiver stay armed, unlike with stop.
	 */
	public void stopUpdates() {
		handler.removeCallbacks(updateTask);
	}
	
	public CycleState getCycleState()
	{
		CycleState cycleState=new CycleState(this);
		synchronized(lock)
		{
		long now = System.currentTimeMillis();
		// Brings progress up to date first, so a finished transition has already returned to
		// PHASE_NONE with an exact 0 or 1.
		float currentProgress = updateProgress();

		int delayMsNext = -1;
		switch (phase) {
		case PHASE_NONE:
			if (currentProgress==1)
			{
				if (mode==MODE_ON)
				{
					cycleState.value=0.5f;
				}
				else
				{
					// The steady span runs from the end of the evening transition to sunrise,
					// wrapped past midnight: an end at 20:00 and sunrise at 06:00 give 10 h, and
					// at 01:00, with 5 h left, the value is 0.5.
					delayMsNext = sunsetMs + durationMs;
					int steadySpan = sunriseMs - delayMsNext;
					if (steadySpan < 0) {
						steadySpan = steadySpan + (24 * 60 * 60 * 1000);
					}

					float nightFade = (float) msUntilTimeOfDay(sunriseMs, now) / steadySpan;
					cycleState.value = 1 - nightFade;
				}
				
				cycleState.type=CycleState.DAY;	
			}
			else if (currentProgress==0)
			{
				// MODE_OFF reports a fixed 0.5 instead of the position in the span.
				if (mode==MODE_OFF)
				{
					cycleState.value=0.5f;
				}
				else
				{
				// Same as above, but the span runs from the end of the morning transition to
				// sunsetMs.
				delayMsNext = sunriseMs+durationMs;
				int steadySpan=sunsetMs-delayMsNext;
				if (steadySpan<0)
				{
					steadySpan=steadySpan+(24*60*60*1000);
				}
	
				float dayFade=(float) msUntilTimeOfDay(sunsetMs,now)/steadySpan;
				cycleState.value=1-dayFade;
				}
				cycleState.type=CycleState.NIGHT;
	
			}
			else
			{
				// A fixed value strictly between 0 and 1, such as the 0.23 of MODE_DEFAULT, is
				// reported as FADING_IN.
				cycleState.value=currentProgress;
				cycleState.type=CycleState.FADING_IN;
			}
			break;
		case PHASE_DAY:
			cycleState.value=currentProgress;
			cycleState.type=CycleState.FADING_IN;
			break;
		case PHASE_NIGHT:
			// Reported as 1 - progress, so during either transition the value rises from 0 to 1.
			cycleState.value=1-currentProgress;
			cycleState.type=CycleState.FADING_OUT;
			break;
		}
		return cycleState;
		}
		
	}



	public int computeLevel() {
		synchronized (lock) {
			float factor = updateProgress();

			// scaleStep turns step units into milliseconds of this transition, so each step's
			// share of the transition equals its share of the 62,500 total.
			float scaleStep = (float) durationMs / ((float) scaleUnit);
			int scaledStepOld = 0;
			int duration = -1;
			int toInterpretScaleStep = -1;
			int start = 0;
			int end = -1;
			// Finds the first step whose cumulative end reaches factor; start and end both end up
			// at that index. For factor 0.3 (18,750 units), the step ending at 30,000 is chosen,
			// index 3.
			for (int i = 0; i < (stepDurations.length); i++) {
				scaledStepOld += stepDurations[i];
				duration=stepDurations[i];
				end=((float)(scaledStepOld))/((float)scaleUnit)>=factor?i:-1;
				if (end>=0)
				{
					toInterpretScaleStep=scaledStepOld;
					break;
				}
				else
				{
					start=i+1;
				}
			}
			if (end == -1) {
				// no step reached the factor: interpolate within the last step
				end=(stepDurations.length-1);
				start=end;
				toInterpretScaleStep=scaledStepOld;
			}
			float seconds = duration * scaleStep; 
			int intStart= AppConfig.instance.getPaletteColors()[start];
			int intTarget=AppConfig.instance.getPaletteColors()[end + 1];
			int opacityStart = this.levels[start];
			int opacityTarget = this.levels[end+1];
			// The fraction is (factor * 62,500 - step start)/step length: (18,750 - 17,500)/12,500
			// = 0.1 of the way from palette[3] to palette[4].
			int color=ColorInterpolator.interpolateColor(((factor*durationMs)-((toInterpretScaleStep-duration)*scaleStep))/seconds, intStart,intTarget,opacityStart,opacityTarget);
			// The blends run in a fixed order: speed weights a blend with -1, then the tint
			// colors, then the default preset while the preferences screen is in the foreground.
			color=WallpaperUtils.blendColors(-1, color,speed);
			color=WallpaperUtils.blendColors(color, tintColor);
			color=WallpaperUtils.blendColors(color, extraTintColor);
                        if (PreferencesActivity.foreground)
                        {
                                color=WallpaperUtils.blendColors(color, getConfig().getDefaultPreset());
                        }
			return color;
		
		}
	}

	/**
	 * Opacity for each of the eight palette points; index end + 1 reaches at most 7.
	 */
	private final int[] levels = new int[]{255,255,255,255,255,255,255,255};

	public float getProgress() {
		return progress;
	}

}
