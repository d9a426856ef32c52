/*
 * Extends WallpaperRenderer with a shared daemon timer, frame-rate index tracking, and a
 * foreground overlay plus a tint layer. Once particles spawn, a RefreshTask runs one second later
 * and hides every sprite. onLayoutDrawables rebuilds both layers under the renderer lock from the
 * default texture that onCreateObjects loads. processTouch filters touches through fixed relative
 * regions.
 */
package com.bridevan.wallpaper.mainlib;

import de.norlerix.livewallpaper.cowland.DrawableResources;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

public abstract class Scene extends WallpaperRenderer {
    /**
     * RefreshTask clones this list under lock before iterating it.
     */
    protected final ArrayList sprites = new ArrayList();
    private int fps = 8;
    /**
     * One daemon timer is shared by all scenes, so its thread does not keep the process alive.
     */
    private static final Timer timer = new Timer(true);


    public Scene(Context context, ConfigProvider config, ResultCallback resultCallback, Class nextClass, Handler handler, AlarmManager alarmManager, Marker marker) {
        super(context, config, resultCallback, nextClass, handler, alarmManager, marker);
    }

    @Override
    public void spawnParticles() {
        super.spawnParticles();
        // A one-shot task with a 1000 ms delay is scheduled on each spawn.
        timer.schedule(new RefreshTask(this), 1000);
    }

    @Override
    public void onIndexChanged(int index) {
        // Only a changed index sets needsReload; repeating the current value does nothing.
        if (fps != index) {
            fps = index;
            needsReload = true;
        }
    }

    public void onTick(int mode, float delta) {

    }

    public void onVisibility(boolean visible) {

    }

    @Override
    public void onSettingChanged(int id, boolean toggled) {
        switch (id) {
            // Setting 5 toggles drawing of the foreground overlay; all other ids are ignored.
            case 5:
                if (foregroundLayer != null) {
                    foregroundLayer.setDrawEnabled(toggled);
                }
                break;
        }
    }

    @Override
    protected void onLayoutDrawables(ArrayList newDrawables) {
        synchronized (lock) {
            // Depths of -1000 and -1001 place the tint layer behind the overlay.
            foregroundLayer = new OverlaySprite(this, sceneGl, defaultTexture, 0, 0, -1000, 2);
            foregroundLayer.setColorFrom(7799039);
            foregroundLayer.setOpacity(getConfig().getBorderWidth());

            tintLayer = new DrawObject(sceneGl, defaultTexture, 0, 0, -1001, 2);
            tintLayer.setOpacity(0.5f);

            refreshDrawables();
            // Cleared after the refresh so no redraw is pending for the rebuilt layers.
            needsRedraw = false;
        }
    }

    @Override
    protected void onPrepareDrawables(ArrayList newDrawables) {
        
    }

    @Override
    protected void onTouchMove(ArrayList objects, float x, float y) {
    }

    @Override
    protected void removeDrawables(ArrayList drawables) {
        sprites.removeAll(drawables);
        super.removeDrawables(drawables);
    }

    @Override
    public boolean dispatchTouch(float x, float y) {
        return super.dispatchTouch(x, y);
    }

    // Decides from the relative touch position whether the touch is followed through
    @Override
    protected boolean processTouch(float x, float y, boolean landscape) {
        boolean followThrough = false;        
        // Worked case in portrait: x=0.6, y=0.75 passes the gate (y<0.84), then x>0.33, y≤0.857,
        // x>0.54 and y>0.714, so the touch follows through.
        if ((x < 0.87f || !landscape) && (y < 0.84f || landscape)) {
            	if (x > 0.33f) {
	            	if (y > 0.85714287f) {
	            		followThrough = true;
	            	} else if (x > 0.54f) {
	            		if (y > 0.71428573f) {
	            			followThrough = true;
	            		} else if (x > 0.7 && y > 0.42857143f) {
	            			followThrough = true;
	            		}
	            	}
            	}
            }
        return followThrough;
    }

    @Override
    protected void onCreateObjects(GL10 gl) {
        defaultTexture = createTexture(gl, DrawableResources.smallwhiteempty);
    }

    public void onSwitch(boolean disconnect) {

    }
}
