/*
 * Supplies a scale factor that is always 1, so it applies no scaling.
 */
package com.bridevan.wallpaper.mainlib;

public class DefaultScaler {
    public float getScale() {
        return 1;
    }
}
