/*
 * Complement of the scene's twilight curve: 1 up to progress 0.12, 0 from 0.75 on.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.DefaultScaler;

class DayFactor
extends DefaultScaler
{
final CowlandScene scene;
	
	DayFactor(CowlandScene scene)
	{
		super();
		this.scene = scene;
	}
	
	@Override
	public float getScale()
	{
		return 1.0f - scene.twilightFactor.getScale();
	}
}
