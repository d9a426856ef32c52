/*
 * Runs the editor drawn over the live wallpaper. Its buttons and touches go to every engine in the
 * shared static sEngines list and to each scene's touch overlay. A static current reference, kept
 * under TextDisplayDialogActivity.lock, lets a new editor replace the previous one, and it refuses
 * to start in single-instance mode without permission. closeEditor is the common exit: it saves
 * each overlay's objects, clears current and finishes. While openCount is positive, pausing or
 * losing focus does not close the editor.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.TouchListener;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.WallpaperRenderer;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("javadoc")
public class DrawSurfaceActivity extends Activity {
    /**
     * When true, the next closeEditor(false) is skipped. closeEditor resets it to false on every
     * call, so it suppresses only one non-forced close.
     */
    public static boolean sDoNotStart;
    /**
     * Holds WallpaperEngine items, cast on each iteration; every editor action loops over all of
     * them.
     */
    public static ArrayList sEngines;

    public static DrawSurfaceActivity current = null;
    /**
     * onCreate adds one, and closeEditor removes one only while this instance is current. A value
     * above zero keeps the editor open through onPause and loss of focus.
     */
    protected int openCount = 0;

    /**
     * Subclasses may return a view to replace the layout from getLayoutId; null selects that
     * layout.
     */
    protected View createContentView() {
        return null;
    }

    /**
     * With finishActivity false, nothing happens while sDoNotStart is set. Objects are saved
     * before finish. The decrement and the reset of singleInstanceAllowed apply only while this is
     * current, so a second call, such as from onDestroy, does not decrement again.
     */
    protected void closeEditor(boolean finishActivity) {
        if (finishActivity || !sDoNotStart) {
            AnalyticsTracker.trackStateName("EditorActivity",
                    AppConfig.instance.isFreeVersion() ? "close_free" : "close_full");
            dispatchSave();
            synchronized (TextDisplayDialogActivity.lock) {
                if (current == this) {
                    current = null;
                    openCount--;
                    TextDisplayDialogActivity.singleInstanceAllowed = false;
                }
            }
            finish();
        }
        sDoNotStart = false;
    }

    protected int getLayoutId() {
        return LayoutIds.draw_surface_frame;
    }

    /**
     * Picks the first engine whose scene is non-null, closes the editor, then sets
     * screenshotRequested on that scene. With no scene, the editor stays open.
     */
    protected void removePostedObject() {
        WallpaperRenderer renderer = null;
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            renderer = engine.getScene();
            if (renderer != null) break;
        }
        if (renderer != null) {
            WallpaperUtils.logDebug("DrawSurfaceActivity goto facebook -> removed.");
            closeEditor(true);
            renderer.screenshotRequested = true;
        }
    }

    public void gotoFullversion(View v) {
        String fullId = getString(StringIds.app_package_full_id);
        WallpaperUtils.openUrl(this, fullId, AppConfig.instance.getStoreUrl(), AppConfig.instance
                .getReferrerQuery());
    }

    public void onClickSwipeLeft(View button) {
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            engine.nudgeScene(false);
        }
    }

    public void onClickSwipeRight(View button) {
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            engine.nudgeScene(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // current is read and replaced under the same lock that closeEditor uses to clear it.
        synchronized (TextDisplayDialogActivity.lock) {
            if ((current != null)) {
                WallpaperUtils.logDebug("Finishing old DrawSurfaceActivity.");
                // Closing the old editor clears the flag that allowed this launch.
                boolean allowed = TextDisplayDialogActivity.singleInstanceAllowed;
                current.closeEditor(true);
                TextDisplayDialogActivity.singleInstanceAllowed = allowed;
                current = null;
            }

            // In single-instance mode an editor starts only if a caller set singleInstanceAllowed
            // beforehand, as EditPreferenceClick and UserTextPreferenceClick do; otherwise it
            // closes before becoming current.
            if (TextDisplayDialogActivity.singleInstance
                    && !TextDisplayDialogActivity.singleInstanceAllowed) {
                WallpaperUtils
                        .logDebug("Shutdown DrawSurfaceActivity because of <sDoNotStart> and !<sStartFromActivePrefs>");
                closeEditor(true);
                return;
            }

            current = this;
        }
        AnalyticsTracker.trackStateName("EditorActivity",
                AppConfig.instance.isFreeVersion() ? "open_free" : "open_full");
        AnalyticsTracker.trackPageView("draw_surface_activity");
        RateDialogActivity.showIfDue(this, AppConfig.instance);

        setContentView(new LinearLayout(this)); // first set empty

        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            // Counted before the content is chosen, so the teaser path also survives onPause;
            // DismissListener closes the editor when that dialog goes away.
            openCount++;
            // This is the same mode in which onTouchEvent ignores touches.
            if (AppConfig.instance.isLowPowerMode() && AppConfig.instance.isFreeVersion()) {

                Dialog dlg = WallpaperUtils.showTeaserDialog(
                        this,
                        StringIds.teaserdialog_edit_title,
                        AppConfig.instance.getIconBack(),
                        AppConfig.instance.getNegativeButtonText());
                dlg.setOnDismissListener(new DismissListener(this));
            } else {

                View contentView = createContentView();
                if (!(contentView == null)) {
                    setContentView(contentView);
                } else {
                    setContentView(getLayoutId());
                }

            }

        } catch (Exception e) {
            // Any failure while building the window closes the editor.
            WallpaperUtils.logDebug("DrawSurfaceActivity failed: " + e.getMessage());
            e.printStackTrace();
            closeEditor(true);
        }
    }

    @Override
    protected void onDestroy() {
        WallpaperUtils.logDebug("DrawSurfaceActivity destroy.");
        closeEditor(true);
        super.onDestroy();
    }

    public void onExitDrawMode(View v) {
        AnalyticsTracker.trackButton("edit_exit");
        WallpaperUtils.logDebug("DrawSurfaceActivity exit draw mode.");
        closeEditor(true);
    }

    @Override
    protected void onPause() {
        // Only a zero or negative count lets a pause close the editor, and unforced, so
        // sDoNotStart can still skip it.
        if (openCount <= 0) {
            WallpaperUtils.logDebug("DrawSurfaceActivity remove after onPause.");
            closeEditor(false);
        }
        super.onPause();
    }

    public void onPostFacebook(View button) {
        AnalyticsTracker.trackButton("edit_post_facebook");
        removePostedObject();
    }

    public void onResetPaint(View button) {
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            WallpaperRenderer scene = engine.getScene();
            if (scene != null) {
                TouchListener drawSurface = scene.getTouchListener(false);
                if (drawSurface != null) drawSurface.clearObjects();
            }
        }
    }

    public void onRevertPaint(View button) {
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            WallpaperRenderer scene = engine.getScene();
            if (scene != null) {
                TouchListener drawSurface = scene.getTouchListener(false);
                if (drawSurface != null) drawSurface.revertObjects();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When in freemodus, don't paint
        if (AppConfig.instance.isLowPowerMode() && AppConfig.instance.isFreeVersion()) {
            return false;
        } else {
            boolean ret = false;
            synchronized (TextDisplayDialogActivity.lock) {
                for (Iterator i = sEngines.iterator(); i.hasNext();) {
                    WallpaperEngine engine = (WallpaperEngine)i.next();
                    // Every engine receives the event; |= records whether any of them handled it
                    // without skipping the rest.
                    boolean iret = engine.handleTouch(event);
                    ret |= iret;
                }

                // Overlays get the event after all engines, still inside the lock.
                dispatchTouch(event);
            }

            // If no engine handled it, the default Activity handling runs.
            if (ret) return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Engines without a scene, and scenes without an overlay, are skipped; the same applies in
     * dispatchSave.
     */
    private void dispatchTouch(MotionEvent event) {
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            WallpaperRenderer scene = engine.getScene();
            if (scene != null) {
                TouchListener overlay = scene.getTouchListener(false);
                if (overlay != null) overlay.onTouch(event);
            }
        }
    }

    /**
     * Called from closeEditor before finish, so objects are saved whichever path closes the
     * editor.
     */
    private void dispatchSave() {
        for (Iterator i = sEngines.iterator(); i.hasNext();) {
            WallpaperEngine engine = (WallpaperEngine)i.next();
            WallpaperRenderer scene = engine.getScene();
            if (scene != null) {
                TouchListener overlay = scene.getTouchListener(false);
                if (overlay != null) overlay.saveObjects();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus closes the editor only when openCount is not positive; gaining focus never
        // closes it.
        if (!hasFocus && openCount <= 0) {
            WallpaperUtils.logDebug("DrawSurfaceActivity focus lost -> dismissed.");
            closeEditor(false);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    static {
        sDoNotStart = false;
        sEngines = new ArrayList();
    }

}
