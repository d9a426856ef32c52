/*
 * Day-sky DrawObject that keeps a scene reference; it draws as inherited, and setNightMode tints
 * it through setColorFrom.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.DrawObject;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

class DaySkyLayer extends DrawObject
{
final CowlandScene scene;
		
		DaySkyLayer(CowlandScene scene, GL10 gl, Texture texture, float x, float y, float z, float scale)
		{
			super(gl, texture, x, y, z, scale);
			this.scene = scene;
		}
}
