/*
 * Maps day-cycle progress to 0 up to 0.12, 1 from 0.75, and a steep curve in between.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.DefaultScaler;

class TwilightCurve extends DefaultScaler
{
final CowlandScene scene;
	
	TwilightCurve(CowlandScene scene)
	{
		super();
		this.scene = scene;
	}
	
	@Override
	public float getScale()
	{
		double progress = scene.dayCycle.getProgress();

		if (progress <= 0.12d)
		{
			return 0;
		}
		else if (progress >= 0.75d)
		{
			return 1.0f;
		}
		else
		{
			// exponential ramp from 0 to 1 between the two thresholds
			double progressf = (progress - 0.120d) / 0.630d;
			
			// For example progress 0.435 gives progressf 0.5 and (√512 − 1) / 511 ≈ 0.042;
			// progressf 1 gives exactly 1.
			return (float) ((Math.pow(512, progressf) - 1) / 511);
		}
	}
}
