package de.norlerix.livewallpaper.cowland;

import android.os.SystemClock;

import com.bridevan.wallpaper.mainlib.DrawObject;
import com.bridevan.wallpaper.mainlib.SunCycleController;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite between two positions that slides from the first (day) to the second (night) with the
 * day cycle and fades out as night comes; after being shown it fades in over the fade time.
 */
class FadeSlideSprite extends DrawObject
{
	private final float startX;
	private final float startY;
	private final float endX;
	private final float endY;
	private final SunCycleController cycle;
	private int fadeMs = 0;
	/**
	 * -1 means no fade-in is running.
	 */
	private long shownAt = -1;

	FadeSlideSprite(GL10 gl, Texture texture, float startX, float startY, float endX, float endY, float z, float scale, SunCycleController cycle)
	{
		super(gl, texture, startX, startY, z, scale);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.cycle = cycle;
	}

	/**
	 * Fade-in time in seconds; with fadeNow the fade also starts at once.
	 */
	public void setFadeTime(float seconds, boolean fadeNow)
	{
		// Example: 1.5 seconds gives 1500 ms; 0 or less turns the fade-in off.
		fadeMs = (int) (seconds * 1000);
		shownAt = fadeNow ? SystemClock.elapsedRealtime() : -1;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Only a change from hidden to shown restarts the fade-in.
		if (visible && !isVisible())
		{
			shownAt = SystemClock.elapsedRealtime();
		}
		super.setVisible(visible);
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		// Without a cycle the sprite stays at the start, fully opaque.
		float progress = cycle != null ? cycle.getProgress() : 0;
		anchorX = startX + (endX - startX) * progress;
		anchorY = startY + (endY - startY) * progress;
		float fade = 1.0f;
		if (fadeMs > 0 && shownAt >= 0)
		{
			// Example: 750 ms into a 1500 ms fade gives 0.5.
			fade = Math.min(1.0f, (SystemClock.elapsedRealtime() - shownAt) / (float) fadeMs);
		}
		// At progress 1 the sprite is fully transparent whatever the fade.
		setOpacity((1.0f - progress) * fade);
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
