/*
 * Menu button that records a "settings" analytics event, opens the preferences screen for the
 * renderer's activity class and then hides the menu. It ignores color changes.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

class SettingsMenuItem extends LabeledButton {

    final WallpaperRenderer wallpaper;

    SettingsMenuItem(final WallpaperRenderer wallpaper, GL10 gl, Texture texture, String text, int textColor, Typeface font, float x, float y, float depth, float height, float opacity) {
        super(gl, texture, text, textColor, font, x, y, depth, height, opacity);
        this.wallpaper = wallpaper;
    }

    @Override
    protected void onClick() {
        AnalyticsTracker.trackButton("settings");
        WallpaperUtils.showPreferences(wallpaper.context, wallpaper.activityClass);
        // Unlike the edit item, the menu is hidden only after preferences have been started.
        wallpaper.hideMenu();
    }

    @Override
    public void setColorTo(int color) {}

}
