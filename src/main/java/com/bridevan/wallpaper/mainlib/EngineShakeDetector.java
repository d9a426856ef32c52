package com.bridevan.wallpaper.mainlib;

import android.hardware.SensorManager;

/**
 * The engine's shake handler: a shake reaches the scene's particles.
 */
class EngineShakeDetector extends ShakeDetector {
	final WallpaperEngine engine;

	EngineShakeDetector(WallpaperEngine engine, SensorManager sensorManager) {
		super(sensorManager);
		this.engine = engine;
	}

	@Override
	public void onShake() {
		// A shake before the scene exists or has been initialized does nothing.
		if (engine.scene != null && engine.scene.isInitialized()) {
			engine.scene.spawnParticles();
		}
	}
}
