package com.bridevan.wallpaper.mainlib;

import java.util.ArrayList;

/** Gives tests in other packages the renderer's drawn list. */
public final class EditorAccess {
	private EditorAccess() {
	}

	/**
	 * This class is in the renderer's package, so tests elsewhere can reach its drawables field
	 * through it.
	 */
	public static ArrayList drawables(WallpaperRenderer renderer) {
		return renderer.drawables;
	}
}
