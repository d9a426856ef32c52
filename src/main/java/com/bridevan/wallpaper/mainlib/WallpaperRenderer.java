/*
 * Surface creation sets up a 2D GL state, has the subclass create its objects and lays them out.
 * Each frame then throttles to the frame rate, reloads if asked, tints every drawable with the day
 * cycle's level and draws them in depth order, plus the menu buttons when the menu shows. The
 * drawn list and the user text are read and changed under lock, so changes made outside
 * onDrawFrame do not collide with its loop. A long run of slow frames asks the user, once, whether
 * to lower the resolution.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceMultiActivity;
import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper's GL renderer: loads the scene's textures, lays out its drawables, moves the day
 * cycle on and draws every drawable each frame, scrolled by the launcher offset. Scenes fill it
 * through the hooks below.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class WallpaperRenderer implements GLSurfaceView.Renderer, ConfigProvider {
	/** Slow frames in a row after which the resolution question is asked. */
	private static final int SLOW_FRAME_LIMIT = 100;

	public final Context context;
	public final ConfigProvider configProvider;
	final Class activityClass;
	private final ResultCallback resultCallback;
	private final Handler handler;
	private final AlarmManager alarmManager;
	// Every texture made through createTexture or loadTextureWithConfig, so clearTextures can
	// delete them all; updateUserText takes its own textures out before deleting them.
	private final ArrayList textures = new ArrayList();
	private final ArrayList menuItems = new ArrayList();
	// Replaced by a fresh list on each layout; refreshDrawables copies it into drawables.
	private ArrayList layoutList = new ArrayList();
	private ConnectivityReceiver connectivityReceiver = null;

	public final Object lock = new Object();
	protected GL10 sceneGl;
	// What onDrawFrame draws, kept sorted farthest first; change it only while holding lock.
	protected final ArrayList drawables = new ArrayList();
	protected final ArrayList extraSprites = new ArrayList();
	public final ArrayList editObjects = new ArrayList();
	public SunCycleController dayCycle;
	protected Texture defaultTexture;
	protected Texture infoTexture;
	protected DrawObject foregroundLayer;
	protected DrawObject tintLayer;
	protected DrawObject sceneryLayer;
	protected DrawObject settingsMarker;
	protected DrawObject settingsCaption;
	protected int themeIndex = 0;
	protected boolean needsReload = false;
	protected boolean needsRedraw = false;
	protected boolean layoutPending = false;
	public boolean screenshotRequested = false;

	boolean visible = true;
	boolean locked = false;
	// Lowered by one on each decreaseResolution; the resolution question is only asked while this
	// is above 1.
	int resolution = 5;
	// Counts consecutive slow frames; any frame within budget resets it to zero.
	int slowFrames = 0;
	boolean dialogShown = false;
	boolean resolutionDialogShown = false;

	private boolean initialized = false;
	private boolean menuShown = false;
	int viewWidth = 0;
	public int viewHeight = 0;
	private int sceneWidth = 0;
	// The share of the scroll range; for example, 0.5 with a 1600 px scene and an 800 px view
	// gives an offset of 400 px.
	private float scrollScale = 0;
	private int maxOffset = 0;
	// At the default of 20, each frame gets 50 ms.
	private int frameRate = 20;
	private long lastFrame = 0;
	private Typeface font;

	private String userText1, userText2;
	private int userColor1, userColor2;
	private boolean userTextEnabled;
	private boolean userTextChanged = false;
	private final DrawObject[] userTextLayers = new DrawObject[2];

	public WallpaperRenderer(Context context, ConfigProvider configProvider, ResultCallback resultCallback, Class activityClass, Handler handler, AlarmManager alarmManager, Marker marker) {
		this.context = context;
		this.configProvider = configProvider;
		this.resultCallback = resultCallback;
		this.activityClass = activityClass;
		this.handler = handler;
		this.alarmManager = alarmManager;
		this.resolution = getConfig().getMaxPages();
	}

	@Override
	public AppConfig getConfig() {
		return configProvider.getConfig();
	}

	// ###  scene hooks  ###

	protected abstract void onCreateObjects(GL10 gl);

	// Both hooks get the same fresh layoutList, onLayoutDrawables first; what they add is made
	// visible and sorted into drawables.
	protected abstract void onLayoutDrawables(ArrayList newDrawables);

	protected abstract void onPrepareDrawables(ArrayList newDrawables);

	protected abstract void onTouchMove(ArrayList objects, float x, float y);

	// Gets the touch as scene fractions (x of the scene width, y of the view height) plus whether
	// the view is landscape; true opens the menu.
	protected abstract boolean processTouch(float x, float y, boolean landscape);

	public abstract void onIndexChanged(int index);

	public abstract void onSettingChanged(int id, boolean toggled);

	public abstract void onTick(int index, float value);

	public abstract void onVisibility(boolean visible);

	public abstract void onSwitch(boolean active);

	public void onPositionChanged(int x, int y) {
	}

	protected void onControlsEnabled(boolean enabled) {
	}

	public void spawnParticles() {
	}

	public TouchListener getTouchListener(boolean reload) {
		return null;
	}

	public void onThemeSelected(int id, boolean applySettings) {
		themeIndex = id;
	}

	public void restoreTheme(boolean applySettings) {
		onThemeSelected(themeIndex, applySettings);
	}

	// ###  textures  ###

	public Bitmap loadBitmap(int resId) {
		return loadBitmap(resId, getConfig().getBitmapConfig());
	}

	private Bitmap loadBitmap(int resId, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		// inScaled false keeps the resource's pixel size whatever the screen density.
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	public Texture createTexture(GL10 gl, Bitmap bitmap) {
		Texture texture = new Texture(gl);
		// GL gets the power-of-two bitmap, while the original width and height are passed along
		// with it.
		texture.load(WallpaperUtils.toPowerOfTwo(bitmap), bitmap.getWidth(), bitmap.getHeight(), false);
		textures.add(texture);
		return texture;
	}

	public Texture createTexture(GL10 gl, int resId) {
		return createTexture(gl, loadBitmap(resId));
	}

	public Texture loadTexture(GL10 gl, int resId) {
		return createTexture(gl, resId);
	}

	public Texture loadTextureWithConfig(GL10 gl, int resId, boolean raw, Bitmap.Config config) {
		Bitmap bitmap = loadBitmap(resId, config);
		Texture texture = new Texture(gl);
		texture.load(WallpaperUtils.toPowerOfTwo(bitmap), bitmap.getWidth(), bitmap.getHeight(), raw);
		textures.add(texture);
		return texture;
	}

	public void clearTextures() {
		for (Object texture : textures) {
			((Texture) texture).delete();
		}
		textures.clear();
		editObjects.clear();
	}

	// ###  drawables  ###

	/**
	 * Rebuilds the drawn list from the scene's layers, extra sprites and controls, farthest (largest
	 * z) first.
	 */
	protected void refreshDrawables() {
		synchronized (lock) {
			// Takes a copy before clearing, so FlickerSprites that were added directly, for
			// example by addDrawable, survive the rebuild; any other object that is not in the
			// layout or extra lists is dropped.
			ArrayList userSprites = new ArrayList(drawables);
			drawables.clear();
			drawables.addAll(layoutList);
			drawables.addAll(extraSprites);
			for (Object o : userSprites) {
				if (o instanceof FlickerSprite && !drawables.contains(o)) {
					drawables.add(o);
				}
			}
			// Each fixed layer is added at most once, skipping nulls and layers the scene already
			// put in its lists.
			for (DrawObject layer : new DrawObject[] { sceneryLayer, settingsMarker, settingsCaption, tintLayer, foregroundLayer }) {
				if (layer != null && !drawables.contains(layer)) {
					drawables.add(layer);
				}
			}
			sortDrawables();
		}
	}

	private void sortDrawables() {
		Collections.sort(drawables, new Comparator() {
			public int compare(Object a, Object b) {
				// Comparing b before a sorts by descending depth, so larger z draws first and ends
				// up behind; Collections.sort is stable, so equal depths keep their insertion
				// order.
				return Float.compare(((SceneController) b).getDepth(), ((SceneController) a).getDepth());
			}
		});
	}

	protected void removeDrawables(ArrayList objects) {
		synchronized (lock) {
			drawables.removeAll(objects);
			extraSprites.removeAll(objects);
			layoutList.removeAll(objects);
		}
	}

	// Without sort, the object goes to the end and draws on top until the next sort.
	public void addDrawable(DrawObject object, boolean sort) {
		synchronized (lock) {
			object.setVisible(true);
			drawables.add(object);
			if (sort) {
				sortDrawables();
			}
		}
	}

	public void removeDrawable(DrawObject object) {
		ArrayList objects = new ArrayList();
		objects.add(object);
		// Scenes remove from the drawn list too, so the render thread must not be iterating it.
		synchronized (lock) {
			// removeDrawables takes lock again, which is allowed because Java monitors are
			// reentrant.
			removeDrawables(objects);
		}
	}

	private void layoutDrawables() {
		synchronized (lock) {
			extraSprites.clear();
			drawables.clear();
			menuItems.clear();
			menuShown = false;
			// Assigns a new list instead of clearing the old one, so the list handed to the
			// previous layout keeps its contents.
			layoutList = new ArrayList();
			if (dayCycle == null) {
				// The day cycle is created only on the first layout and survives reloads; the
				// locked flag is read only here.
				dayCycle = getConfig().createWallpaperRenderer(sceneGl, defaultTexture, handler, alarmManager, context, locked);
			}
			font = Typeface.createFromAsset(context.getAssets(), getConfig().getFontPath());
			// Each layout loads the button texture again and adds it to textures.
			Texture button = loadTexture(sceneGl, de.norlerix.livewallpaper.cowland.DrawableResources.button);
			menuItems.add(new SettingsMenuItem(this, sceneGl, button, context.getString(StringIds.menu_settings), 0xFF000000, font, 0.3f, 0.3f, -60, 0.1f, 1.0f));
			menuItems.add(new EditMenuItem(this, sceneGl, button, context.getString(de.norlerix.livewallpaper.cowland.StringResources.editmodebutton), 0xFF000000, font, 0.3f, 0.45f, -60, 0.1f, 1.0f));
			for (Object item : menuItems) {
				// Menu buttons stay at their place on the screen while the scene scrolls.
				((LabeledButton) item).setReversed(true);
			}
			// Falls back to the default texture when no info texture was loaded.
			settingsMarker = new DrawObject(sceneGl, infoTexture != null ? infoTexture : defaultTexture, 0.6f, 0.38f, 0.17f, 0.04f);
			settingsCaption = new DrawObject(sceneGl, createTexture(sceneGl, WallpaperUtils.renderText(context.getString(StringIds.menu_settings), 0xFF000000, font, 200)), 0.6f, 0.42f, 0.17f, 0.03f);
			onLayoutDrawables(layoutList);
			onPrepareDrawables(layoutList);
			// The scene's layers start shown; the settings applied after the layout hide some.
			ArrayList layers = new ArrayList(layoutList);
			layers.addAll(extraSprites);
			// sceneryLayer may still be null here; the null check in the loop skips it.
			layers.add(sceneryLayer);
			for (Object layer : layers) {
				if (layer != null) {
					((SceneController) layer).setVisible(true);
				}
			}
			refreshDrawables();
		}
	}

	/**
	 * Draws the user's two lines in the sky near the top of the screen, one above the other, in
	 * their colours; an empty line or a disabled text shows nothing.
	 */
	private void updateUserText() {
		userTextChanged = false;
		String[] texts = { userText1, userText2 };
		int[] colors = { userColor1, userColor2 };
		// Starts one twentieth down the view, for example 40 px on an 800 px tall view; each line
		// that is drawn moves the next one down by its height, so a missing first line lets the
		// second take its place.
		int y = viewHeight / 20;
		for (int i = 0; i < userTextLayers.length; i++) {
			if (userTextLayers[i] != null) {
				removeDrawable(userTextLayers[i]);
				// Deletes the GL texture only while it is still tracked, so one already deleted by
				// clearTextures is not deleted again.
				if (textures.remove(userTextLayers[i].texture)) {
					userTextLayers[i].texture.delete();
				}
				userTextLayers[i] = null;
			}
			// renderText gets half the view width as its width; a null bitmap adds no layer.
			Bitmap bitmap = userTextEnabled ? WallpaperUtils.renderText(texts[i], colors[i], font, viewWidth / 2) : null;
			if (bitmap != null) {
				// The line starts a tenth of the view width from the left at depth 0.9, so it
				// draws before layers of smaller depth; being reversed, it stays put on screen
				// while the scene scrolls.
				userTextLayers[i] = new DrawObject(sceneGl, createTexture(sceneGl, bitmap), viewWidth / 10, y, 0.9f);
				userTextLayers[i].setReversed(true);
				userTextLayers[i].setBlendAmount(0f);
				addDrawable(userTextLayers[i], true);
				y += userTextLayers[i].getHeight();
			}
		}
	}

	/**
	 * A new editor over the freshly loaded edit objects puts the user's stored objects back.
	 */
	private void restoreUserObjects() {
		TouchListener overlay = getTouchListener(true);
		if (overlay != null) {
			overlay.loadObjects();
		}
	}

	// ###  GLSurfaceView.Renderer  ###

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The GL handle is kept for the layout and text code that runs later on this thread.
		sceneGl = gl;
		// This is pure 2D: no depth test, textured quads and standard alpha blending, so draw
		// order alone decides what covers what.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		onCreateObjects(gl);
		layoutDrawables();
		restoreUserObjects();
		// Registered only once per renderer, because onSurfaceCreated runs again whenever the
		// surface is recreated; releaseResources unregisters it.
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
			context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		initialized = true;
		// The renderer is reported only after layout, so the callback sees a filled scene.
		resultCallback.onResult(this);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// The scene is at least as wide as the view and otherwise follows the texture's aspect
		// ratio at view height; for example, a 1024x512 texture on a 480x800 view gives max(480,
		// 800*1024/512) = 1600.
		sceneWidth = Math.max(width, height * getConfig().getTextureWidth() / getConfig().getTextureHeight());
		// The user text's size and place depend on the view size, so it is rendered again on the
		// next frame.
		userTextChanged = true;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Sets an orthographic projection in pixels with the origin at the top left and y growing
		// downward.
		gl.glOrthof(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long frameStart = SystemClock.elapsedRealtime();
		// Math.max keeps a zero frame rate from dividing by zero.
		long frameMs = 1000 / Math.max(1, frameRate);
		// If the last frame ended less than a frame ago, sleeps for the rest; for example, 30 ms
		// after it at 20 fps this sleeps 20 ms. The first frame, with lastFrame at 0, never waits.
		if (lastFrame > 0 && frameStart - lastFrame < frameMs) {
			SystemClock.sleep(frameMs - (frameStart - lastFrame));
		}
		// Drawing time is measured from after the sleep, so throttling does not count as slowness.
		long drawStart = SystemClock.elapsedRealtime();
		// A requested reload runs here on the GL thread and repeats surface creation's steps
		// except the GL state and the receiver.
		if (needsReload) {
			needsReload = false;
			onCreateObjects(gl);
			layoutDrawables();
			restoreUserObjects();
			resultCallback.onResult(this);
		}
		// The level is computed once per frame and handed to every drawable before it draws.
		int color = dayCycle != null ? dayCycle.computeLevel() : -1;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Read once, so every drawable in this frame uses the same offset.
		int scrollOffset = getScrollOffset();
		synchronized (lock) {
			if (userTextChanged) {
				updateUserText();
			}
			for (Object o : drawables) {
				SceneController drawable = (SceneController) o;
				drawable.setColorTo(color);
				if (drawable.isVisible() && drawable.isReady()) {
					// The view height is passed as the scene height.
					drawable.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, viewHeight);
				}
			}
			if (menuShown) {
				for (Object item : menuItems) {
					((LabeledButton) item).draw(viewWidth, viewHeight, scrollOffset, sceneWidth, viewHeight);
				}
			}
		}
		needsRedraw = false;
		if (screenshotRequested) {
			screenshotRequested = false;
			Bitmap bitmap = WallpaperUtils.readPixels(0, 0, viewWidth, viewHeight, gl);
			ShareManager.getInstance().shareBitmap(context, bitmap, getConfig().getPostcardImageName(), false,
					UserEditor.encodePrefs(WallpaperUtils.getPreferences(context)));
		}
		long now = SystemClock.elapsedRealtime();
		// A frame is slow when drawing took more than twice its budget, for example over 100 ms at
		// 20 fps.
		slowFrames = now - drawStart > 2 * frameMs ? slowFrames + 1 : 0;
		// resolutionDialogShown is set before asking, so later slow frames do not ask again; at
		// resolution 1 nothing is asked.
		if (slowFrames > SLOW_FRAME_LIMIT && !dialogShown && !resolutionDialogShown && resolution > 1) {
			resolutionDialogShown = true;
			InfoMessageActivity.startYesNoMessage(context, context.getString(StringIds.app_name), context.getString(StringIds.reduce_resolution_question),
					context.getString(StringIds.yes), context.getString(StringIds.no), new StateCallback(this));
		}
		// Set at the end of the frame, so the next frame's wait counts from when this frame
		// finished drawing.
		lastFrame = now;
	}

	void decreaseResolution(boolean store) {
		resolution--;
		if (store) {
			// Stored as a float under "resolution"; commit writes it synchronously.
			WallpaperUtils.getPreferences(context).edit().putFloat("resolution", resolution).commit();
		}
	}

	// ###  touch and menu  ###

	public boolean handleMotionEvent(MotionEvent event) {
		boolean caught = false;
		if (menuShown) {
			// Iterates over a copy, so a button handler that changes menuItems cannot break the
			// loop; every button sees the event and their results are OR-ed together.
			for (Object item : new ArrayList(menuItems)) {
				caught |= ((LabeledButton) item).handleTouch(event, viewWidth, viewHeight, getScrollOffset(), sceneWidth, viewHeight);
			}
		}
		return caught;
	}

	/**
	 * A tap (finger lifted) that processTouch accepts opens the menu; any other tap closes it.
	 */
	public boolean dispatchTouch(float x, float y) {
		// Before the first onSurfaceChanged the sizes are 0, and the division below would fail.
		if (viewWidth <= 0 || viewHeight <= 0) {
			return false;
		}
		// For example, a touch at x 200 on a view scrolled 400 px in a 1600 px scene gives (200 +
		// 400) / 1600 = 0.375.
		if (processTouch((x + getScrollOffset()) / sceneWidth, y / viewHeight, viewWidth > viewHeight)) {
			showMenu();
			return true;
		}
		hideMenu();
		return false;
	}

	public boolean handleTouchRelease(float x, float y) {
		return false;
	}

	public boolean onTouchBegin(float x, float y) {
		onTouchMove(drawables, x, y);
		return false;
	}

	private void showMenu() {
		menuShown = true;
		// Scene controls are disabled while the menu shows and enabled again by hideMenu.
		onControlsEnabled(false);
	}

	void hideMenu() {
		menuShown = false;
		onControlsEnabled(true);
	}

	/**
	 * Opens the object editor over the wallpaper with the scene's edit objects.
	 */
	public void launchDrawObjects(Context context, ArrayList objects) {
		Intent intent = new Intent(context, DrawSurfaceMultiActivity.class);
		intent.putParcelableArrayListExtra("de.norlerix.livewallpaper.summercreek.drawobjparcel", objects);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The activity is started from the handler's thread, not from the caller's.
		handler.post(new StartActivityRunnable(this, intent));
	}

	// ###  geometry  ###

	public boolean isInitialized() {
		return initialized;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public int getSceneWidth() {
		return sceneWidth;
	}

	public int getSceneHeight() {
		return viewHeight;
	}

	public int getScrollOffset() {
		// Truncated to whole pixels.
		return (int) (scrollScale * (sceneWidth - viewWidth));
	}

	public float getScrollScale() {
		return scrollScale;
	}

	/**
	 * Clamped to 0..1, widened on both sides by the max offset in pixels.
	 */
	public void setScrollScale(float scale) {
		int range = sceneWidth - viewWidth;
		float extra = range > 0 ? (float) maxOffset / range : 0;
		// For example, a range of 800 and a max offset of 80 give an extra of 0.1, so 1.3 clamps
		// to 1.1 and the offset reaches 880 px; when the scene is no wider than the view, the
		// offset stays 0.
		scrollScale = Math.max(-extra, Math.min(1 + extra, scale));
		needsRedraw = true;
	}

	public void setMaxOffset(int offset) {
		maxOffset = offset;
	}

	public void requestRedraw() {
		needsRedraw = true;
	}

	// ###  settings handed on by the engine  ###

	public void setVisible(boolean visible) {
		this.visible = visible;
		onVisibility(visible);
	}

	public void setLocked(boolean locked) {
		// Read only when layoutDrawables first creates the day cycle, so later changes do not
		// reach an existing cycle.
		this.locked = locked;
	}

	public void setFrameRate(int fps) {
		// Takes effect at the next frame's throttle.
		frameRate = fps;
	}

	public void setResolution(int resolution) {
		// Within this class, resolution only decides whether the resolution question is asked.
		this.resolution = resolution;
	}

	public void setSunTimes(int mode, int duration, int sunrise, int sunset, boolean alarmEnabled) {
		// Before the first layout there is no day cycle, and the times are dropped rather than
		// stored.
		if (dayCycle != null) {
			dayCycle.configure(mode, duration, sunrise, sunset, alarmEnabled, 1f);
		}
	}

	public void setDayMood(int mood) {
		// The mood is used as a theme id, with its settings applied.
		onThemeSelected(mood, true);
	}

	public void setListValue(int index, int value) {
		onIndexChanged(value);
	}

	/**
	 * The GL thread makes the new lines into textures before its next frame.
	 */
	public void setUserText(String text1, String text2, int color1, int color2, boolean enabled) {
		// Holding lock keeps the five values consistent for the frame that reads them.
		synchronized (lock) {
			userText1 = text1;
			userText2 = text2;
			userColor1 = color1;
			userColor2 = color2;
			userTextEnabled = enabled;
			userTextChanged = true;
		}
	}

	// No cow layer draws the settings below; they are taken and dropped.

	public void setBrightness(float brightness) {
	}

	public void setSunsetEnabled(boolean enabled) {
	}

	public void setMoodColor(int color) {
	}

	public void setFlag(boolean enabled, int type, int color) {
	}

	public void setTulipsEnabled(boolean enabled) {
	}

	public void setFlower1Enabled(boolean enabled) {
	}

	public void setFlower2Enabled(boolean enabled) {
	}

	public void setRabbitEnabled(boolean enabled) {
	}

	public void setFallingEnabled(boolean enabled) {
	}

	public void setWaterMove(int value) {
	}

	public void setSway(int value) {
	}

	/**
	 * Stops the day cycle's alarms and the connectivity receiver; the engine drops the scene after.
	 */
	public void releaseResources() {
		if (dayCycle != null) {
			dayCycle.stop();
		}
		if (connectivityReceiver != null) {
			try {
				context.unregisterReceiver(connectivityReceiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
			// Cleared so that a later onSurfaceCreated registers a new receiver.
			connectivityReceiver = null;
		}
	}
}
