/*
 * Draws the hills with a tint recomputed each frame from day-cycle progress, cutting green more
 * than blue, and darkened further in night mode.
 */
package de.norlerix.livewallpaper.cowland;

import android.graphics.Color;

import com.bridevan.wallpaper.mainlib.DrawObject;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

class HillsLayer extends DrawObject
{
final CowlandScene scene;
	HillsLayer(CowlandScene scene, GL10 gl, Texture texture, float x, float y, float z, float scale)
	{
		super(gl, texture, x, y, z, scale);
		this.scene = scene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		// Day mode: progress 0 gives (255, 255, 255), progress 1 gives 170 and RGB (170, 117,
		// 138); night mode at progress 0 subtracts 102, giving (153, 153, 153).
		int brightness = (int)(255F - 85F * scene.dayCycle.getProgress());
		 if(scene.nightMode)
			brightness = (int)(brightness - 102D * (1.0D - scene.dayCycle.getProgress()));
		setColorFrom(Color.rgb(brightness, (int)(brightness - 53F * scene.dayCycle.getProgress()), (int)(brightness - 32F * scene.dayCycle.getProgress())));
		 super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
