package com.bridevan.wallpaper.mainlib.service;

import android.service.wallpaper.WallpaperService;

/**
 * WallpaperService base of the GL engine; the wallpaper services of the builds extend it.
 */
public abstract class EngineWallpaperService extends WallpaperService {
}
