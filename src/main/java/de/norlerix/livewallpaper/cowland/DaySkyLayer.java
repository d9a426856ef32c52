package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.DrawObject;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sky layer with a scene reference; it has no draw override, so its tint comes only from
 * setColorFrom calls on it.
 */
class DaySkyLayer extends DrawObject
{
final CowlandScene scene;
		
		DaySkyLayer(CowlandScene cowlandscene, GL10 gl10, Texture texture, float f, float f1, float f2, float f3)
		{
			super(gl10, texture, f, f1, f2, f3);
			scene = cowlandscene;
		}
}
