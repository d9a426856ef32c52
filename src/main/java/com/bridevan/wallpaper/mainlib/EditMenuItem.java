/*
 * Menu button that records a "gotoedit" analytics event, hides the wallpaper menu and opens the
 * object editor on the renderer's editObjects. It ignores color changes.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

class EditMenuItem extends LabeledButton {

    final WallpaperRenderer wallpaper;

    EditMenuItem(final WallpaperRenderer wallpaper, GL10 gl, Texture texture, String text, int textColor, Typeface font, float x, float y, float depth, float height, float opacity) {
        super(gl, texture, text, textColor, font, x, y, depth, height, opacity);
        this.wallpaper = wallpaper;
    }

    @Override
    protected void onClick() {
        AnalyticsTracker.trackButton("gotoedit");
        wallpaper.hideMenu();
        // The menu is hidden first, so it is not left open behind the editor.
        wallpaper.launchDrawObjects(wallpaper.context, wallpaper.editObjects);
    }

    @Override
    public void setColorTo(int color) {}

}
