/*
 * Stand-in for the system's wallpaper host under Robolectric, which attaches no engine: an
 * engine answers "not preview" unless a run asks for the preview.
 */
package standin;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	public static boolean preview = false;

	@Implementation
	protected boolean isPreview() {
		return preview;
	}
}
