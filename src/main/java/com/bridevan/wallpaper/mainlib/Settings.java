/*
 * Keeps the latest orientation reading in a three-value array that the sensor callback overwrites.
 * start first calls stop, so repeated starts leave at most one registration, and stop clears the
 * manager, so a second stop does nothing.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Orientation tracking of the service: start registers, stop unregisters its orientation sensor
 * listener, which keeps the latest reading.
 */
public class Settings implements SensorEventListener {
	private SensorManager sensorManager = null;
	float[] orientation = new float[3];

	public void start(Context context) {
		stop();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Copies at most three values; a shorter event array leaves the remaining entries from the
		// previous reading.
		System.arraycopy(event.values, 0, orientation, 0, Math.min(3, event.values.length));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
