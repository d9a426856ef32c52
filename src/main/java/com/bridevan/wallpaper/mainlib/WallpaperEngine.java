/*
 * Runs a live wallpaper's rendering engine: it builds a scene through the service, passes touch,
 * scroll-offset and visibility events to it, and pushes stored preferences into it.
 * onSharedPreferenceChanged is the hub; a null key re-applies every setting, a specific key
 * re-applies only the matching block, and no setting reaches the scene until it reports
 * isInitialized. The update helpers combine the visible flag with each feature flag to switch
 * continuous rendering, the shake detector and the orientation source together. The constructor
 * adds the engine to DrawSurfaceActivity.sEngines and registers it as a preference listener, and
 * onDestroy undoes both.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;
import com.bridevan.wallpaper.mainlib.activity.PreferencesActivity;
import com.bridevan.wallpaper.mainlib.activity.RateDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;
import com.bridevan.wallpaper.mainlib.render.RenderingEngine;

/**
 * Serves as the preference listener and as the ResultCallback; onResult is where the first full
 * pass of settings is pushed into the scene.
 */
public class WallpaperEngine extends RenderingEngine implements
        SharedPreferences.OnSharedPreferenceChangeListener, ResultCallback {
    /**
     * Assigned as the constructor's last step, so it is null until then; the shake_enabled and
     * shakeintense blocks dereference it.
     */
    private ShakeDetector shakeDetector = null;
    /**
     * Package-visible and set to null in onDestroy, which is why most callers check both null and
     * isInitialized before using it.
     */
    Scene scene;
    private boolean animationEnabled = true;
    private boolean touchEnabled = true;
    /**
     * Read by every update helper; onVisibilityChanged sets it and onSurfaceDestroyed forces it to
     * false, stopping rendering and sensors.
     */
    private boolean visible = true;
    private boolean shakeEnabled = true;
    private boolean fallingEnabled = false;
    private boolean orientationEnabled = true;
    /**
     * Makes onResult run the rate-dialog check at most once per engine instance.
     */
    private boolean rateDialogShown = false;
    /**
     * Snapshot of isPreview() taken at the end of each preference pass, so the swipe block
     * compares against the value from the previous pass.
     */
    private boolean previewMode = false;
    /**
     * Set when an "auto" swipe setting is turned into type 1 in preview; onSurfaceDestroyed uses
     * it to put swipeType back to 5.
     */
    private boolean autoSwipeActive = false;
    final BaseWallpaperService service;
    final float swipeScale = 0.80f;
    private final SwipeTouchListener gestureDetector;
    /**
     * Stays -1 until a surface exists; onSurfaceDestroyed then reports a running time of -1
     * instead of a computed one.
     */
    private long surfaceCreatedTime = -1;

    /**
     * Builds the scene and registers this engine for preference changes, then starts rendering
     * continuously. Settings are applied later through onResult, once the scene can accept them.
     */
    public WallpaperEngine(BaseWallpaperService service) {
        super(service);
        this.service = service;
        this.gestureDetector = new EngineSwipeListener(this, service);
        // Starting swipe type, used until the swipe_type block runs after the scene is
        // initialized.
        this.service.swipeType = 1;
        try {
            setTouchEventsEnabled(true);
            setOffsetNotificationsEnabled(true);
        } catch (NoSuchMethodError error) {
            // Ignored when the platform lacks these methods
        }
        // The preferences object lives on the service so other code reading service.prefs sees the
        // same store; the settings package name comes from the config.
        this.service.prefs = service.getSharedPreferences(service.getConfig().getSettingsPackage(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Registered before the scene exists; callbacks arriving before the scene is initialized
        // skip every settings block and only reach the analytics step at the end.
        this.service.prefs.registerOnSharedPreferenceChangeListener(this);
        // The scene receives this engine, and it is also installed as the renderer, so settings
        // applied to it affect what is drawn.
        this.scene = service.createScene(this);
        DrawSurfaceActivity.sEngines.add(this);
        setRenderer(this.scene);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Built last, after the scene and renderer, using the platform sensor service.
        this.shakeDetector = new EngineShakeDetector(this, (SensorManager) service.getSystemService(service.SENSOR_SERVICE));
    }

    /**
     * Expects "HH:MM" text with integers on both sides of the first colon and converts it to
     * milliseconds since midnight; for example "09:00" gives (9*60+0)*60*1000 = 32,400,000 and
     * "21:00" gives 75,600,000.
     */
    private int parseTimeToMillis(String timeText) {
        String[] t = timeText.split(":");
        int hours = Integer.parseInt(t[0]);
        int minutes = Integer.parseInt(t[1]);
        return ((hours * 60) + minutes) * 60 * 1000;
    }

    /**
     * Unknown or null names map to MODE_SCHEDULED. MODE_DEFAULT ("orange") is the one that turns
     * the sunset effect on in the sun-time block below.
     */
    private int parseSunsetType(String type) {
        // compareTo(...) == 0 is an exact, case-sensitive match, so "Orange" would fall through to
        // the default.
        if (type != null) {
            if (type.compareTo("continue") == 0) {
                return SunCycleController.MODE_SUN;
            } else if (type.compareTo("day") == 0) {
                return SunCycleController.MODE_OFF;
            } else if (type.compareTo("night") == 0) {
                return SunCycleController.MODE_ON;
            } else if (type.compareTo("red") == 0) {
                return SunCycleController.MODE_MINIMUM;
            } else if (type.compareTo("blue") == 0) {
                return SunCycleController.MODE_HIGH;
            } else if (type.compareTo("orange") == 0) {
                return SunCycleController.MODE_DEFAULT;
            }
        }
        return SunCycleController.MODE_SCHEDULED;
    }

    /**
     * Maps day-mood names to 1 through 7; null and every other name, including the stored default
     * "regular", give 8. The daymood block treats 6 and 8 specially in the free configuration.
     */
    private int parseColorTheme(String text) {
        if (text != null) {
            if (text.compareTo("blue1") == 0) {
                return 1;
            } else if (text.compareTo("blue2") == 0) {
                return 2;
            } else if (text.compareTo("grey") == 0) {
                return 3;
            } else if (text.compareTo("rainbow") == 0) {
                return 4;
            } else if (text.compareTo("thunderstorm") == 0) {
                return 5;
            } else if (text.compareTo("red1") == 0) {
                return 6;
            } else if (text.compareTo("red2") == 0) {
                return 7;
            }
        }
        return 8;
    }

    /**
     * "system" gives 0 and "calc", "left", "middle", "right" give 1 to 4; null and any other text,
     * including the default "auto", give 5. Only 0 and 5 let onOffsetsChanged follow launcher
     * offsets, while 2 to 4 pin the scroll scale to 0, 0.5 or 1.
     */
    private int parseSwipeType(String text) {
        if (text != null) {
            if (text.compareTo("calc") == 0) {
                return 1;
            } else if (text.compareTo("left") == 0) {
                return 2;
            } else if (text.compareTo("middle") == 0) {
                return 3;
            } else if (text.compareTo("right") == 0) {
                return 4;
            } else if (text.compareTo("system") == 0) {
                return 0;
            }
        }

        return 5;
    }

    /**
     * Flag names give 1 to 5; null and anything else, including the default "uniflag", give 0.
     */
    private int parseFlagType(String text) {
        if (text != null) {
            if (text.compareTo("russian") == 0) {
                return 1;
            } else if (text.compareTo("usa") == 0) {
                return 2;
            } else if (text.compareTo("europe") == 0) {
                return 3;
            } else if (text.compareTo("korea") == 0) {
                return 4;
            } else if (text.compareTo("japan") == 0) {
                return 5;
            }
        }

        return 0;
    }

    /**
     * Started from a service context, where FLAG_ACTIVITY_NEW_TASK is required to launch an
     * activity; FLAG_ACTIVITY_NO_USER_ACTION keeps the launch from counting as a user-initiated
     * leave. Used when the free configuration rejects a chosen day mood.
     */
    private void showInfoMessage() {
        Intent dialogIntent = new Intent(service, InfoMessageActivity.class);
        dialogIntent.putExtra("message", service.getFreeVersionMessage());
        dialogIntent.putExtra("title", service.getAppTitle());
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION
        );
        service.startActivity(dialogIntent);
    }

    /**
     * Called on every visibility change and shake preference pass, so start and stop may be called
     * repeatedly in the same state.
     */
    private void updateShakeSensor() {
        if (shakeEnabled && visible) {
            shakeDetector.start();
        } else {
            shakeDetector.stop();
        }
    }

    /**
     * Starts or stops the orientation source held on service.settings; being on the service, it is
     * shared state rather than owned by this engine.
     */
    private void updateOrientation() {
        if (orientationEnabled && visible) {
            service.settings.start(service);
        } else {
            service.settings.stop();
        }
    }

    /**
     * Continuous rendering is used only while animation is enabled and the wallpaper is visible.
     * Otherwise frames are drawn only when requested.
     */
    private void updateAnimation() {
        if (animationEnabled && visible) {
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /**
     * The sentinel key is non-null and matches none of the per-key blocks, and it is excluded from
     * the analytics step, so in onSharedPreferenceChanged this call only refreshes previewMode.
     */
    private void reloadPreferences() {
        onSharedPreferenceChanged(this.service.prefs, "man_pref_change");
    }

    public WallpaperRenderer getScene() {
        return scene;
    }

    /**
     * A null key makes every block in onSharedPreferenceChanged run, pushing the full stored
     * configuration into the now-ready scene.
     */
    @Override
    public void onResult(WallpaperRenderer renderer) {
        onSharedPreferenceChanged(service.prefs, null);

        if (!this.rateDialogShown) {
            this.rateDialogShown = true;
            RateDialogActivity.showIfDue(this.service.getApplicationContext(), service.getConfig());
        }
    }

    /**
     * Shifts the scroll scale by one third per call with no clamping here; for example 0.5 becomes
     * about 0.833 for left and about 0.167 for right. Does nothing until the scene is initialized.
     */
    public void nudgeScene(boolean left) {
        if (scene != null && scene.isInitialized()) {
            float curScale = scene.getScrollScale();
            if (left)
                curScale += 1f / 3f;
            else
                curScale -= 1f / 3f;

            scene.setScrollScale(curScale);
        }
    }

    /**
     * The max offset is set only for the duration of this nudge and then reset to 0. Unlike
     * nudgeScene, this dereferences scene without a null check.
     */
    public void nudgeSceneBy(boolean left, int maxY) {
        scene.setMaxOffset(maxY);
        nudgeScene(left);
        scene.setMaxOffset(0);
    }

    /**
     * The gesture detector sees every event, even with touch disabled; the scene then gets the raw
     * event, and only if neither consumed it and both coordinates are non-negative is it routed by
     * action. Returns true if any stage consumed it.
     */
    public boolean handleTouch(MotionEvent event) {
        boolean eventConsumed = false;
        boolean gestureConsumed = false;
        boolean sceneConsumed = false;
        if (gestureDetector != null) {
            gestureConsumed = gestureDetector.handleTouch(event);
        }

        if (touchEnabled) {
            if ((scene != null) && scene.isInitialized()) {
                sceneConsumed = scene.handleMotionEvent(event);
                float x = event.getX();
                float y = event.getY();
                if (!(sceneConsumed || gestureConsumed) && (x >= 0 && y >= 0)) {
                    // getAction() keeps pointer-index bits, so secondary-pointer down and up
                    // events never equal these constants and are not routed. UP goes to
                    // dispatchTouch, DOWN to handleTouchRelease and MOVE to onTouchBegin.
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP)
                        eventConsumed = this.scene.dispatchTouch(x, y);
                    else if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                        eventConsumed = this.scene.handleTouchRelease(x, y);
                    }
                    if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                        eventConsumed = this.scene.onTouchBegin(x, y);
                    }
                }
            }
        }
        return (sceneConsumed || eventConsumed || gestureConsumed);
    }

    /**
     * Only sets a flag on the scene; nothing is drawn or captured here, and the request is dropped
     * if the scene is not initialized.
     */
    public void requestRedraw() {
        if (scene != null && scene.isInitialized()) {
            scene.screenshotRequested = true;
        }
    }

    /**
     * Writes the current scroll scale back unchanged and dereferences scene without a null or
     * isInitialized check.
     */
    public void restartScene() {
        scene.setScrollScale(scene.getScrollScale());
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override
    public void onDestroy() {
        // The scene is released and set to null after the base teardown, so later callbacks see
        // null and skip scene work; the static registration and preference listener are removed
        // last.
        super.onDestroy();
        if (scene != null) {
            scene.releaseResources();
        }
        scene = null;
        DrawSurfaceActivity.sEngines.remove(this);
        service.prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                 float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        // Launcher offsets drive the scene only for swipe types 0 and 5; the other types manage
        // the scroll scale themselves. requestRender makes a frame appear even when the render
        // mode is when-dirty.
        if ((service.swipeType == 0 || service.swipeType == 5) && scene != null && scene.isInitialized()) {
            scene.setScrollScale(xOffset);
            requestRender();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Holds the value of the last block that ran and is sent with the key in the analytics
        // step at the end, so on a null-key pass it ends up holding the last block's value.
        String stateValueString = "unknown";
        // Until the scene is initialized, every settings block is skipped and only the analytics
        // step and the previewMode snapshot run.
        if (scene != null && scene.isInitialized()) {
            if (key == null || key.compareTo("animation_enabled") == 0) {
                this.animationEnabled = service.prefs.getBoolean("animation_enabled", true);
                this.updateAnimation();
                stateValueString = animationEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("analytics_enabled") == 0) {
                boolean analyticsEnabled = service.prefs.getBoolean("analytics_enabled", true);
                stateValueString = analyticsEnabled ? "true" : "false";
                // When analytics is being switched off by a specific key, the change is tracked
                // before the tracker is disabled, so it is still recorded.
                if (key != null && !analyticsEnabled) {
                    AnalyticsTracker.trackPrefsChange(key, stateValueString);
                }
                AnalyticsTracker.init(service).setEnabled(analyticsEnabled);
            }

            if (key == null || key.compareTo("touch_enabled") == 0) {
                // When nothing is stored, the default comes from config.isShareEnabled().
                this.touchEnabled = service.prefs.getBoolean("touch_enabled", service.getConfig().isShareEnabled());
                stateValueString = touchEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("shake_enabled") == 0) {
                // The free configuration forces shaking off whatever is stored, and the sensor is
                // stopped accordingly.
                if (service.getConfig().isFreeVersion()) {
                    this.shakeEnabled = false;
                } else {
                    this.shakeEnabled = service.prefs.getBoolean("shake_enabled", service.getConfig().isRotationEnabled());
                }
                this.updateShakeSensor();
                stateValueString = shakeEnabled ? "true" : "false";
            }

            // Runs only for this exact key, never on a null-key pass. The recorded value is the
            // string length divided by 6, for example 60 characters give "10".
            if (key != null && key.compareTo("alternative_img_data1") == 0) {
                String imgData = service.prefs.getString("alternative_img_data1", "");
                stateValueString = imgData != null ? Integer.toString(imgData.length() / 6) : "null";

                TouchListener overlay = scene.getTouchListener(false);
                if (overlay != null)
                    overlay.loadObjects();
            }
            if (key == null || key.compareTo("orientation_enabled") == 0) {
                orientationEnabled = service.prefs.getBoolean("orientation_enabled", service.getConfig().isSaveEnabled());
                updateOrientation();
                stateValueString = orientationEnabled ? "true" : "false";
            }
            if (key == null || key.compareTo("showtulips") == 0) {
                // The ternary binds after ||, so the stored value is used when the configuration
                // is not free or is a tablet layout, and false otherwise.
                boolean tulipEnabled = !service.getConfig().isFreeVersion() || service.getConfig().isTabletLayout() ? service.prefs.getBoolean("showtulips", true) : false;
                if (scene != null && scene.isInitialized())
                    this.scene.setTulipsEnabled(tulipEnabled);
                stateValueString = tulipEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("flower1_enabled") == 0) {
                if (scene != null && scene.isInitialized()) {
                    // In the free configuration both flowers are always shown and the stored value
                    // is not read.
                    boolean flowerVisible = service.getConfig().isFreeVersion() ? true : service.prefs.getBoolean("flower1_enabled", true);
                    scene.setFlower1Enabled(flowerVisible);
                    stateValueString = flowerVisible ? "true" : "false";
                }
            }

            if (key == null || key.compareTo("flower2_enabled") == 0) {
                if (scene != null && scene.isInitialized()) {
                    boolean flowerVisible = service.getConfig().isFreeVersion() ? true : service.prefs.getBoolean("flower2_enabled", true);
                    scene.setFlower2Enabled(flowerVisible);
                    stateValueString = flowerVisible ? "true" : "false";
                }
            }

            if (key == null || key.compareTo("rabbit_enabled") == 0) {
                // The free configuration always hides the rabbit; otherwise the default comes from
                // config.isPreviewEnabled().
                boolean rabbitVisible = !service.getConfig().isFreeVersion() ? service.prefs.getBoolean("rabbit_enabled", service.getConfig().isPreviewEnabled()) : false;
                if (scene != null && scene.isInitialized())
                    scene.setRabbitEnabled(rabbitVisible);
                stateValueString = rabbitVisible ? "true" : "false";
            }

            if (key == null
                    || key.compareTo("user_text_enabled") == 0
                    || key.compareTo("user_text1") == 0
                    || key.compareTo("user_text2") == 0
                    || key.compareTo("text1color") == 0
                    || key.compareTo("text2color") == 0) {
                // Any of the five text keys resends all five values at once; the resource strings
                // are used as defaults when nothing is stored.
                if (scene != null && scene.isInitialized()) {
                    String text1 = service.getString(StringIds.userstringinit1);
                    String text2 = service.getString(StringIds.userstringinit2);

                    scene.setUserText(service.prefs.getString("user_text1", text1),
                            service.prefs.getString("user_text2", text2),
                            service.prefs.getInt("text1color", service.getConfig().getSkyColor()),
                            service.prefs.getInt("text2color", service.getConfig().getSkyColor()),
                            service.prefs.getBoolean("user_text_enabled", true)
                    );
                    // The recorded lengths are those of the resource defaults text1 and text2, not
                    // of the stored text.
                    stateValueString = Integer.toString(text1 != null ? text1.length() : -1) + " " +
                            Integer.toString(text2 != null ? text2.length() : -1);
                }
            }

            if (key == null || key.compareTo("falling_enabled") == 0) {
                // Same precedence as the tulips line: the stored value, defaulting to
                // config.isStoreEnabled(), is used only when the configuration is not free or
                // haptics are enabled.
                boolean leavesEnabled = !service.getConfig().isFreeVersion() || service.getConfig().isHapticEnabled() ? service.prefs.getBoolean("falling_enabled", service.getConfig().isStoreEnabled()) : false;
                if (scene != null && scene.isInitialized()) {
                    scene.setFallingEnabled(leavesEnabled);
                    fallingEnabled = leavesEnabled;
                    updateOrientation();
                }
                stateValueString = leavesEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("mood_color_enabled") == 0 || key.compareTo("mood_color") == 0) {
                // -1 is sent when the mood color is disabled or the configuration is free, so a
                // stored color reaches the scene only in the non-free configuration with the
                // toggle on.
                int currentColor = -1;
                boolean colorEnabled = service.prefs.getBoolean("mood_color_enabled", false);
                if (!service.getConfig().isFreeVersion()) {
                    if (colorEnabled) {
                        currentColor = service.prefs.getInt("mood_color", -1);
                    }
                }
                if (scene != null && scene.isInitialized())
                    scene.setMoodColor(currentColor);
                stateValueString = colorEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("flag_enabled") == 0 || key.compareTo("flag_color") == 0 || key.compareTo("flag_type") == 0) {
                // In the free configuration, or with the flag disabled, the scene gets type 0 and
                // color 0xE0A0A0 regardless of the stored type and color; the stored enabled flag
                // is still passed.
                int flagColor = 0xE0A0A0;
                boolean flagEnabled = service.prefs.getBoolean("flag_enabled", true);
                String flagType = service.prefs.getString("flag_type", "uniflag");
                int flagTypeEnum = 0;
                if (!service.getConfig().isFreeVersion()) {
                    if (flagEnabled) {
                        flagTypeEnum = parseFlagType(flagType);
                        flagColor = service.prefs.getInt("flag_color", 0xE0A0A0);
                    }
                }
                if (scene != null && scene.isInitialized())
                    scene.setFlag(flagEnabled, flagTypeEnum, flagColor);
                stateValueString = flagEnabled ? "true" : "false";
                stateValueString += " " + flagType;
            }
            if (key == null || key.compareTo("suntime") == 0 || key.compareTo("sunrise_time") == 0 || key.compareTo("sunset_time") == 0 || key.compareTo("sunset_type") == 0 || key.compareTo("lightalarm_enabled") == 0) {
                boolean alarmEnabled = service.prefs.getBoolean("lightalarm_enabled", false);
                if (scene != null && scene.isInitialized()) {
                    // The free configuration sends the config's layer count as the mode, with
                    // fixed durations of 1 and no alarm, and stateValueString keeps whatever the
                    // previous block set.
                    if (service.getConfig().isFreeVersion()) {
                        scene.setSunTimes(service.getConfig().getLayerCount(), 1, 1, 1, false);
                    } else {
                        String sunsetKey = service.prefs.getString("sunset_type", service.getConfig().getTimeKey());
                        stateValueString = sunsetKey;
                        int timeMode = parseSunsetType(sunsetKey);
                        // Duration is stored in minutes as a float; the default 3 gives 3*60*1000
                        // = 180,000 ms.
                        int sunsetDuration = (int) (service.prefs.getFloat("suntime", 3f) * 60 * 1000);
                        int sunriseStart = parseTimeToMillis(service.prefs.getString("sunrise_time", "09:00"));
                        int sunsetStart = parseTimeToMillis(service.prefs.getString("sunset_time", "21:00"));
                        scene.setSunTimes(timeMode, sunsetDuration, sunriseStart, sunsetStart, alarmEnabled);
                        // Only MODE_DEFAULT enables the sunset effect, and every other mode
                        // disables it on each pass.
                        if (timeMode == SunCycleController.MODE_DEFAULT) {
                            scene.setSunsetEnabled(true);
                        } else {
                            scene.setSunsetEnabled(false);
                        }
                    }
                }
            }
            if (key == null || key.compareTo("swipe_type") == 0) {
                String swipeValue = service.prefs.getString("swipe_type", "auto");
                stateValueString = swipeValue;
                int swipeType = parseSwipeType(swipeValue);
                if (scene != null && scene.isInitialized()) {
                    // In preview an "auto" setting (5) is run as type 1 with the config's sway
                    // amount as the starting scroll scale, and autoSwipeActive records the change
                    // for onSurfaceDestroyed.
                    if (isPreview() && swipeType == 5) {
                        swipeType = 1;
                        autoSwipeActive = true;
                        scene.setScrollScale(service.getConfig().getSwayAmount());
                    } else {
                        autoSwipeActive = false;
                    }
                    // previewMode is the previous pass's snapshot; since preview has already
                    // turned 5 into 1 above, this reset only fires when the engine was in preview
                    // last pass but is not now.
                    if (previewMode && swipeType == 5) {
                        scene.setScrollScale(0f);
                    }
                    this.service.swipeType = swipeType;
                    // Types 2, 3 and 4 pin the scroll scale to the left edge, middle and right
                    // edge; other types leave it as set above or to follow offsets.
                    if (swipeType == 2)
                        scene.setScrollScale(0f);
                    else if (swipeType == 3)
                        scene.setScrollScale(0.5f);
                    else if (swipeType == 4)
                        scene.setScrollScale(1f);
                }
            }
            if (key == null || key.compareTo("shakeintense") == 0) {
                // The threshold is passed to the detector even when shaking is disabled, with 6.5
                // as the default.
                float shakeIntensity = service.prefs.getFloat("shakeintense", 6.5f);
                this.shakeDetector.setThreshold(shakeIntensity);
                stateValueString = Float.toString(shakeIntensity);
            }

            if (key == null || key.compareTo("fps") == 0) {
                int fps = 0;
                if (scene != null && scene.isInitialized()) {
                    // Stored as a float and truncated to an int, so 24.9 becomes 24 frames per
                    // second.
                    fps = (int) service.prefs.getFloat("fps", 20f);
                    scene.setFrameRate(fps);
                }
                stateValueString = Integer.toString(fps);
            }
            if (key == null || key.compareTo("watermove") == 0) {
                if (scene != null && scene.isInitialized()) {
                    int waterMove = (int) service.prefs.getFloat("watermove", 5f);
                    scene.setWaterMove(waterMove);
                    stateValueString = Integer.toString(waterMove);
                }
            }
            if (key == null || key.compareTo("sway") == 0) {
                if (scene != null && scene.isInitialized()) {
                    int sway = (int) service.prefs.getFloat("sway", 5f);
                    scene.setSway(sway);
                    stateValueString = Integer.toString(sway);
                }
            }
            if (key == null || key.compareTo("brightness") == 0) {
                if (scene != null && scene.isInitialized()) {
                    float brightness = service.prefs.getFloat("brightness", 0.5f);
                    scene.setBrightness(brightness);
                    stateValueString = Float.toString(brightness);
                }
            }
            if (key == null || key.compareTo("resolution") == 0) {
                if (scene != null && scene.isInitialized()) {
                    // Default comes from config.getMaxPages(), widened to float for getFloat and
                    // truncated back to int.
                    int resolution = (int) service.prefs.getFloat("resolution", service.getConfig().getMaxPages());
                    scene.setResolution(resolution);
                    stateValueString = Integer.toString(resolution);
                }
            }

            if (key == null || key.startsWith("toggleevent")) {
                if (scene != null && scene.isInitialized()) {
                    if (key == null) {
                        // The full pass walks indexes while a stored key exists or the index is
                        // within the defaults; for example with 3 defaults and only "toggleevent5"
                        // stored, the loop stops at index 3, so entries after a gap are not
                        // applied.
                        for (int i = 0; service.prefs.contains("toggleevent" + Integer.toString(i)) || i < service.getConfig().getDefaultToggleEvents().length; i++) {
                            String id = "toggleevent" + Integer.toString(i);
                            boolean val = service.prefs.getBoolean(id, service.getConfig().getDefaultToggleEvents().length > i ? service.getConfig().getDefaultToggleEvents()[i] : false);
                            scene.onSettingChanged(i, val);
                            stateValueString = val ? "true" : "false";
                        }
                    } else {
                        // 11 is the length of "toggleevent"; the bare prefix gives index -1, and a
                        // non-numeric suffix throws inside parseInt, so the change is ignored.
                        String idx = key.substring(11);
                        try {
                            int val = idx.length() > 0 ? Integer.parseInt(idx) : -1;
                            boolean toggleEnabled = service.prefs.getBoolean(key, false);
                            scene.onSettingChanged(val, toggleEnabled);
                            stateValueString = toggleEnabled ? "true" : "false";
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            if (key == null || key.startsWith("seekbarevent")) {
                if (scene != null && scene.isInitialized()) {
                    if (key == null) {
                        for (int i = 0; service.prefs.contains("seekbarevent" + Integer.toString(i)) || i < service.getConfig().getDefaultSliderValues().length; i++) {
                            String id = "seekbarevent" + Integer.toString(i);
                            float val = service.prefs.getFloat(id, service.getConfig().getDefaultSliderValues().length > i ? service.getConfig().getDefaultSliderValues()[i] : 0f);
                            scene.onTick(i, val);
                            stateValueString = Float.toString(val);
                        }
                    } else {
                        // 12 is the length of "seekbarevent"; a single changed slider defaults to
                        // 0 when missing, while the full pass uses the config's default for that
                        // index.
                        String idx = key.substring(12);
                        try {
                            int val = idx.length() > 0 ? Integer.parseInt(idx) : -1;
                            float slideValue = service.prefs.getFloat(key, 0f);
                            scene.onTick(val, slideValue);
                            stateValueString = Float.toString(slideValue);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            if (key == null || key.startsWith("listevent")) {
                if (scene != null && scene.isInitialized()) {
                    if (key == null) {
                        // List values are stored as strings, and in this full pass a value that
                        // does not parse is still sent as 0.
                        for (int i = 0; service.prefs.contains("listevent" + Integer.toString(i)) || i < service.getConfig().getDefaultIntValues().length; i++) {
                            String id = "listevent" + Integer.toString(i);
                            stateValueString = String.valueOf(service.getConfig().getDefaultIntValues().length > i ? service.getConfig().getDefaultIntValues()[i] : 0);
                            stateValueString = service.prefs.getString(id, stateValueString);
                            int val = 0;
                            try {
                                val = Integer.parseInt(stateValueString);
                            } catch (NumberFormatException e) {
                            }
                            scene.setListValue(i, val);
                        }
                    } else {
                        // 9 is the length of "listevent"; if either the index or the stored value
                        // fails to parse, setListValue is skipped and the previous analytics value
                        // is restored.
                        String idx = key.substring(9);
                        String previousValue = stateValueString;
                        try {
                            int val = idx.length() > 0 ? Integer.parseInt(idx) : -1;
                            stateValueString = service.prefs.getString(key, "0");
                            scene.setListValue(val, Integer.parseInt(stateValueString));
                        } catch (NumberFormatException e) {
                            stateValueString = previousValue;
                        }
                    }
                }
            }
            if (key == null || key.compareTo("daymood_type") == 0) {
                if (scene != null && scene.isInitialized()) {
                    stateValueString = service.prefs.getString("daymood_type", "regular");
                    int moodStyle = parseColorTheme(stateValueString);
                    // The free configuration allows only mood 6 and mood 8; any other choice is
                    // overwritten with "regular" and the info message is shown, but the chosen
                    // mood is still applied in this pass. The write triggers another callback for
                    // this key, which then applies mood 8.
                    if (service.getConfig().isFreeVersion() && moodStyle != 6 && moodStyle != 8) {
                        service.prefs.edit().putString("daymood_type", "regular").commit();
                        showInfoMessage();
                    }
                    scene.setDayMood(moodStyle);
                }
            }
        }
        // Runs whether or not the scene was ready. The key gets a "default_" prefix when it is no
        // longer stored and "prefsinit_" when the preferences screen is resumed, so editing fps
        // there records "prefsinit_fps".
        if (key != null && key.compareTo("man_pref_change") != 0) {
            StringBuffer mb = new StringBuffer();
            if (!service.prefs.contains(key))
                mb.append("default_");
            if (PreferencesActivity.resumed)
                mb.append("prefsinit_");
            AnalyticsTracker.trackPrefsChange(mb + key, stateValueString);
        }
        this.previewMode = isPreview();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // Asks for a frame after a resize so the new size is drawn even when rendering is on
        // demand.
        if (scene != null && scene.isInitialized()) {
            requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // Start time for the running time reported when the surface is destroyed.
        this.surfaceCreatedTime = System.currentTimeMillis();
        service.preview = isPreview();
        AnalyticsTracker.setRunningMode(service.preview ? "preview" : "regular");
        // The scene is locked in preview and unlocked otherwise before the base surface setup
        // runs.
        if (service.preview) {
            if (scene != null)
                scene.setLocked(true);
            AnalyticsTracker.trackState("wallpaper_surface_created_preview");
        } else {
            if (scene != null)
                scene.setLocked(false);
            AnalyticsTracker.trackState("wallpaper_surface_created");
        }
        super.onSurfaceCreated(surfaceHolder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Marking the wallpaper invisible here lets the three helpers switch to on-demand
        // rendering and stop the shake and orientation sources.
        visible = false;
        updateAnimation();
        updateShakeSensor();
        updateOrientation();
        AnalyticsTracker.setRunningMode(service.preview ? "preview" : "regular");

        // Whole seconds since the surface was created, for example 90,500 ms gives 90, or -1 if no
        // creation time was recorded.
        int runningTime = this.surfaceCreatedTime <= 0 ? -1 : (int) ((System.currentTimeMillis() - this.surfaceCreatedTime) / 1000);

        if(isPreview()) {
            AnalyticsTracker.trackStateChange("wallpaper_surface_destroyed_preview", runningTime);
            // Puts back the "auto" swipe type that the preference pass had turned into 1 for
            // preview, and resets the scroll scale to 0.
            if (autoSwipeActive) {
                service.swipeType = 5;
                if (scene != null && scene.isInitialized()) {
                    scene.setScrollScale(0f);
                }
            }
        } else {
            // Outside preview, the event name depends on whether the tracker accepts the running
            // time as a valid uptime.
            if(!AnalyticsTracker.isValidUptime(runningTime)) {
                AnalyticsTracker.trackStateChange("wallpaper_surface_destroyed_invalidtime", runningTime);
            } else {
                AnalyticsTracker.trackStateChange("wallpaper_surface_destroyed", runningTime);
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // The engine handles touches only while neither the text dialog nor the drawing activity
        // has a current instance; the base class always receives the event.
        if (event != null && TextDisplayDialogActivity.current == null && DrawSurfaceActivity.current == null) {
            this.handleTouch(event);
        }
        super.onTouchEvent(event);
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // Cleared on every change and set again below only when the wallpaper is hidden outside
        // preview.
        TextDisplayDialogActivity.singleInstance = false;
        service.preview = isPreview();
        AnalyticsTracker.setRunningMode(service.preview ? "preview" : "regular");
        // Open dialogs outside preview are finished on every visibility change.
        synchronized (TextDisplayDialogActivity.lock) {
            if (TextDisplayDialogActivity.current != null && !TextDisplayDialogActivity.singleInstanceAllowed && !isPreview()) {
                TextDisplayDialogActivity.current.finish();
            }
            if (DrawSurfaceActivity.current != null && !TextDisplayDialogActivity.singleInstanceAllowed && !isPreview()) {
                DrawSurfaceActivity.current.finish();
            }
            if (!visible && !isPreview()) {
                TextDisplayDialogActivity.singleInstance = true;
            }
        }
        // Stored before the helpers run because each one reads this field.
        this.visible = visible;
        updateAnimation();
        updateShakeSensor();
        updateOrientation();
        if (scene != null && scene.isInitialized()) {
            scene.setVisible(visible);
        }
        if (visible) {
            // A visible engine becomes the service's current engine, then preferences are reloaded
            // and ads are destroyed through AdManager.
            BaseWallpaperService.currentEngine = this;
            reloadPreferences();
            AdManager.getInstance(service).destroyAds();
        }
    }
}
