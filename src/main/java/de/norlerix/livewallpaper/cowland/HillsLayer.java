package de.norlerix.livewallpaper.cowland;

import android.graphics.Color;

import com.bridevan.wallpaper.mainlib.DrawObject;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hills tinted by day progress. Channels are not clamped: in night mode at progress 0 the value is
 * 255 − 102 = 153.
 */
class HillsLayer extends DrawObject
{
final CowlandScene scene;
	HillsLayer(CowlandScene cowlandscene, GL10 gl10, Texture texture, float f, float f1, float f2, float f3)
	{
		super(gl10, texture, f, f1, f2, f3);
		scene = cowlandscene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		int xxx = (int)(255F - 85F * scene.dayCycle.getProgress());
		 if(scene.nightMode)
			xxx = (int)(xxx - 102D * (1.0D - scene.dayCycle.getProgress()));
		// At progress 1 this gives 170, 117, 138, a warmer and darker tone.
		setColorFrom(Color.rgb(xxx, (int)(xxx - 53F * scene.dayCycle.getProgress()), (int)(xxx - 32F * scene.dayCycle.getProgress())));
		 super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
