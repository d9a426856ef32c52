/*
 * Watches the accelerometer and calls onShake when ShakeSensorListener's smoothed change in
 * acceleration magnitude exceeds threshold; the listener reads and writes this object's
 * package-private fields on each sensor event.
 */
package com.bridevan.wallpaper.mainlib;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector {
  private final SensorEventListener listener = new ShakeSensorListener(this);
  private SensorManager sensorManager;
  float magnitude;
  float previousMagnitude;
  float smoothedDelta;
  // XXX this should not be hard-coded like this; it depends on the phone!
  float threshold = 6.5f;
  
  /**
   * Registers the listener at once, so start is only needed after stop; both magnitudes begin at
   * standard gravity so a device at rest gives a first delta near zero.
   */
  public ShakeDetector(SensorManager sensorManager) {
	this.sensorManager = sensorManager;
    this.sensorManager.registerListener(listener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    smoothedDelta = 0;
    magnitude = SensorManager.GRAVITY_EARTH;
    previousMagnitude = SensorManager.GRAVITY_EARTH;
  }
  
  public void setThreshold(float newThreshold){
	  threshold = newThreshold;
  }
  
  public void start() {
	  sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
  }
  
  public void stop() {
	  sensorManager.unregisterListener(listener);
  }
  
  // override onShake() to do something nice
  public void onShake() {
  }
}
