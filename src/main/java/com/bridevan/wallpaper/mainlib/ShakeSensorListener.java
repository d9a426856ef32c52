/*
 * Turns each accelerometer reading into a shake decision for the ShakeDetector it holds, by
 * tracking the change in total acceleration magnitude.
 */
package com.bridevan.wallpaper.mainlib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class ShakeSensorListener implements SensorEventListener {
  final ShakeDetector detector;
  ShakeSensorListener(ShakeDetector detector) {
    this.detector = detector;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float cx = event.values[SensorManager.DATA_X];
    float cy = event.values[SensorManager.DATA_Y];
    float cz = event.values[SensorManager.DATA_Z];

    detector.previousMagnitude = detector.magnitude;
    detector.magnitude = (float)Math.sqrt(cx * cx + cy * cy + cz * cz);

    float magnitudeDelta = detector.magnitude - detector.previousMagnitude;

    // Decays the old sum by 0.9 and adds the signed change: from 0, deltas of 4 then 3 give 4 then
    // 6.6, which exceeds the default 6.5 and fires onShake; it fires again on every later event
    // still above threshold.
    detector.smoothedDelta = detector.smoothedDelta * 0.9f + magnitudeDelta;

    // XXX totally arbitrary value we need to ensure that there was a shake (not just moving around)
    if (detector.smoothedDelta > detector.threshold) {
      detector.onShake();
    }

  }
}
