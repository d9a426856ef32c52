/*
 * Contract for scene layers that are drawn each frame from view size, scroll offset and scene
 * size, toggled, recoloured, offset and ordered by depth.
 */
package com.bridevan.wallpaper.mainlib;

public interface SceneController {

	void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight);
	boolean isVisible();
	void setEnabled(boolean enabled);
	void setVisible(boolean state);
	int getCount();
	boolean isReady();
	void setColorTo(int color);
	void setOffset(float xOffset, float yOffset);
	float getDepth();
}
