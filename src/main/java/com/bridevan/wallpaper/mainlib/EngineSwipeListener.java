package com.bridevan.wallpaper.mainlib;

/**
 * The engine's swipe handler: a horizontal swipe moves the scene a third, as nudgeScene does.
 */
class EngineSwipeListener extends SwipeTouchListener {
	final WallpaperEngine engine;

	EngineSwipeListener(WallpaperEngine engine, BaseWallpaperService service) {
		super(service);
		this.engine = engine;
	}

	@Override
	public void onSwipeNext() {
		// The next page nudges with true and the previous page with false.
		engine.nudgeScene(true);
	}

	@Override
	public void onSwipePrevious() {
		engine.nudgeScene(false);
	}
}
