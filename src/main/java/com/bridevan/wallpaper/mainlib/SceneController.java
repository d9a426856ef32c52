package com.bridevan.wallpaper.mainlib;

/**
 * Scene driven by the wallpaper renderer.
 */
public interface SceneController {

	void draw(int xOffset, int yOffset, int width, int height, int resolution);
	boolean isVisible();
	void setEnabled(boolean enabled);
	void setVisible(boolean state);
	int getCount();
	boolean isReady();
	void setMode(int mode);
	void setOffset(float xOffset, float yOffset);
	float getProgress();
}
