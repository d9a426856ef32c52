/*
 * Stand-in for the system's wallpaper host under Robolectric: tells which live wallpaper is set.
 * None is, unless a run sets one; a run that sets one resets it after. (Robolectric's own shadow of WallpaperManager needs classes
 * that SDK 35 does not have.)
 */
package standin;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
	private static WallpaperInfo active;

	/** Sets the given wallpaper service as the active live wallpaper. */
	public static void setActive(Context context, Class<?> service) throws Exception {
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, service), PackageManager.GET_META_DATA);
		active = new WallpaperInfo(context, resolveInfo);
	}

	@Implementation
	protected WallpaperInfo getWallpaperInfo() {
		return active;
	}

	/** Back to no live wallpaper set. */
	public static void reset() {
		active = null;
	}
}
