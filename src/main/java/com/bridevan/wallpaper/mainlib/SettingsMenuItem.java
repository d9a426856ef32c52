package com.bridevan.wallpaper.mainlib;

import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

/**
 * Menu button that opens the preferences screen and then closes the menu.
 */
class SettingsMenuItem extends LabeledButton {

    final WallpaperRenderer wallpaper;

    SettingsMenuItem(final WallpaperRenderer wallpaper, GL10 gl, Texture s, String text, int offset, Typeface font, float margin, float y, float w, float h, float text_height_offset) {
        super(gl, s, text, offset, font, margin, y, w, h, text_height_offset);
        this.wallpaper = wallpaper;
    }

    @Override
    protected void onClick() {
        // Tracking runs first, so a click is counted even if opening preferences fails.
        AnalyticsTracker.trackButton("settings");
        WallpaperUtils.showPreferences(wallpaper.context, wallpaper.activityClass);
        wallpaper.hideMenu();
    }

    @Override
    public void setColorTo(int color) {}

}
