/*
 * Builds and runs the cow landscape scene on top of the library Scene. onCreateObjects loads every
 * texture and the user-placeable objects and must finish before onLayoutDrawables, which builds
 * the layers under lock from those textures and registers them in a fixed order. Settings arrive
 * through onSettingChanged, onTick, onIndexChanged and onThemeSelected, which toggle layers or set
 * needsReload. The package fields nightMode, dayCycle and twilightFactor are read each frame by
 * the cloud, hills and scaler classes, and onDrawFrame keeps the stored sunrise and sunset times
 * current.
 */
package de.norlerix.livewallpaper.cowland;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;

import com.bridevan.wallpaper.mainlib.ConfigProvider;
import com.bridevan.wallpaper.mainlib.DefaultScaler;
import com.bridevan.wallpaper.mainlib.ParticleSprite;
import com.bridevan.wallpaper.mainlib.Scene;
import com.bridevan.wallpaper.mainlib.ResultCallback;
import com.bridevan.wallpaper.mainlib.DrawObject;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;
import com.bridevan.wallpaper.mainlib.Texture;
import com.bridevan.wallpaper.mainlib.Marker;
import com.bridevan.wallpaper.mainlib.UserEditor;
import com.bridevan.wallpaper.mainlib.UserEditObject;
import com.bridevan.wallpaper.mainlib.ToggleSprite;
import com.bridevan.wallpaper.mainlib.TouchListener;
import com.bridevan.wallpaper.mainlib.StarField;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import de.norlerix.livewallpaper.cowland.activity.UpdateService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

public class CowlandScene extends Scene
{
	/**
	 * Negative means sun times were never computed, which makes the first onDrawFrame run
	 * updateSunTimes.
	 */
	private long lastUpdateTime = -1;
	
	private DrawObject balloonLayer = null;
	private DrawObject cowLayer = null;
	
	/**
	 * Changed through onIndexChanged, where a different value sets needsReload.
	 */
	private int quality = 8;
	
	private Texture cowSprite;
	
	private Texture balloonSettingsSprite;
	
	private Texture cloudSprite1;
	private Texture cloudSprite2;
	private Texture cloudSprite3;
	private Texture lensFlareSprite;
	private Texture houseSprite;
	private Texture windowNightSprite;
	private Texture starSprite1;
	private Texture starSprite2;
	private Texture starSprite3;
	private Texture starSprite4;
	private Texture nightSkySprite;
	private Texture daySkySprite;
	private Texture hillsSprite;
	private Texture landscapeFrontSprite;
	
	private Texture regenSprite1;
	private Texture regenSprite2;
	private Texture regenSprite3;
	private Texture regenSprite4;
	private Texture regenSprite5;
	
	/**
	 * Null until addRegenLayers runs; setRainLevel and setNightMode skip the rain sprites while it
	 * is null.
	 */
	private ArrayList regenSprites = null;
	
	/**
	 * Built in onLayoutDrawables; setting 1 shows or hides all three together.
	 */
	private TwinkleSprite cloudLayerA;
	private TwinkleSprite cloudLayerB;
	private TwinkleSprite cloudLayerC;
	private FadeSlideSprite sunFlare;
	
	private DrawObject nightSkyLayer;
	private DrawObject daySkyLayer;
	
	private DefaultScaler dayFactor;
	
	private StarField starField;
	
	/**
	 * Setting 4 and onControlsEnabled combine these two flags to decide whether the balloon
	 * controls show.
	 */
	private boolean daylightEnabled = true;
	private boolean flareEnabled = true;
	
	/**
	 * Starts at 1, a rain speed of 0.25; onTick index 0 replaces it and addRegenLayers reapplies
	 * it to newly built rain layers.
	 */
	private int rainLevel = 1;
	
	private UserEditor userEditor = null;

	/**
	 * Set when setting 2 or 3 is switched off and not cleared afterwards, so the location dialog
	 * appears only when a setting is switched back on after having been off.
	 */
	private boolean sunTimesWereOff = false;
	private boolean locationWasOff = false;

	public CowlandScene(Context context, ConfigProvider configProvider,
			ResultCallback callback, Class classInstance, Handler queue,
			AlarmManager alarmManager, Marker marker)
	{
		super(context, configProvider, callback, classInstance, queue,
				alarmManager, marker);
	}

	/**
	 * Created by addSprites during layout and toggled together with the scenery and cow by setting
	 * 9.
	 */
	private ToggleSprite houseLayerA = null;
	private ToggleSprite houseLayerB = null;
	private ToggleSprite houseLayerC = null;
	
	/**
	 * Creates the three house sprites, which share the house and night-window textures and follow
	 * dayCycle, plus the cow sprite, and adds all four to extraSprites. Setting 9 toggles these
	 * fields, so they must exist before it arrives.
	 */
	private void addSprites(float xPos, float xWidth, float yPos,
			float yWidth, float maxalpha, int rustletimeDivider,
			boolean allowSpawn, int alphaAdjust)
	{
		if (dayMode)
		{
		}
		
		houseLayerA = new ToggleSprite(sceneGl, houseSprite, windowNightSprite, 0.375f, 0.749f, 0.5f, 0.047f, dayCycle);
		extraSprites.add(houseLayerA);
		houseLayerB = new ToggleSprite(sceneGl, houseSprite, windowNightSprite, 0.35f, 0.748f, 0.5f, 0.047f, dayCycle);
		extraSprites.add(houseLayerB);
		houseLayerC = new ToggleSprite(sceneGl, houseSprite, windowNightSprite, 0.367f, 0.782f, 0.5f, 0.047f, dayCycle);
		extraSprites.add(houseLayerC);
		
		cowLayer = new DrawObject(sceneGl, cowSprite, 0.65f, 0.75f, -0.499f, 0.15f);
		extraSprites.add(cowLayer);
	}

	/**
	 * Rain speed is a quarter of the level, so level 1 gives 0.25 and level 4 gives 1.0. Holds
	 * lock because the render thread iterates the same sprites.
	 */
	private void setRainLevel(int level)
	{

		// synchronized is reentrant, so calling this from addRegenLayers while onLayoutDrawables
		// already holds lock does not block.
		synchronized (lock)
		{
			if (regenSprites != null)
			{
				Iterator iter = regenSprites.iterator();
				while (iter.hasNext())
				{
					ParticleSprite sprite = (ParticleSprite) iter.next();
					// The float cast comes first, so levels 1 to 3 give 0.25, 0.5 and 0.75 instead
					// of integer division's 0.
					sprite.setSpeed((float) level / 4);
				}
			}
		}
	}

	/**
	 * Read on every draw by CloudLayerA, CloudLayerB, CloudLayerC and HillsLayer to darken their
	 * tint; set here through setNightMode.
	 */
	boolean nightMode = false;

	/**
	 * Stores the flag for the tinted layers, then shows rain only in night mode and picks the
	 * matching day-cycle and day-sky tints. The tint calls sit inside the loop, so they run once
	 * per rain sprite and not at all while regenSprites is null.
	 */
	private void setNightMode(boolean enabled)
	{
		nightMode = enabled;

		if (regenSprites != null)
		{
			Iterator iter = regenSprites.iterator();
			while (iter.hasNext())
			{
				ParticleSprite sprite = (ParticleSprite) iter
						.next();
				sprite.setVisible(enabled);
				if (enabled)
				{
					dayCycle.setColor(14540236);
					daySkyLayer.setColorFrom(10983311);
				}
				else
				{
					dayCycle.setColor(16777215);
					daySkyLayer.setColorFrom(16777215);
				}
			}
		}
	}
	
	/**
	 * Computes today's official sunrise and sunset in the device's default time zone with the
	 * sunrise-sunset calculator and stores them as preference strings when allowed.
	 */
	private void updateSunTimes()
	{
		Location location = UpdateService.getLastKnownLocation(context);
		boolean fallback = false;
		
		if (location == null)
		{
			// The fixed coordinates only let the calculation and the debug log run; because
			// fallback is set, their times are not stored.
			location = new Location("40.0000", "-75.0000");
			
			fallback = true;
		}
		
		SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(
                location,
                TimeZone.getDefault());

		Calendar now = Calendar.getInstance();

		String dawn = calculator.getOfficialSunriseForDate(now);
		String dusk = calculator.getOfficialSunsetForDate(now);

		WallpaperUtils.logDebug("dusk: " + dusk + " dawn: " + dawn);

		final SharedPreferences settings = WallpaperUtils
				.getPreferences(context);

		// only store times computed from a real location
		if (!fallback && settings != null)
		{
			// A missing key counts as on; commit writes the two strings synchronously.
			if (settings.getBoolean("sunrise_time_auto", true))
			{
				settings.edit().putString("sunrise_time", dawn).putString(
						"sunset_time", dusk).commit();
			}
		}
	}

	/**
	 * Clamps each channel into 0..255 before Color.rgb, so the tint formulas in the layer classes
	 * may overshoot; for example toColor(-12, 300, 128) yields rgb(0, 255, 128).
	 */
	protected int toColor(int r, int g, int b)
	{
		if (r < 0)
		{
			r = 0;
		}
		else if (r > 255)
		{
			r = 255;
		}

		if (g < 0)
		{
			g = 0;
		}
		else if (g > 255)
		{
			g = 255;
		}

		if (b < 0)
		{
			b = 0;
		}
		else if (b > 255)
		{
			b = 255;
		}

		return Color.rgb(r, g, b);
	}

	@Override
	public void spawnParticles()
	{
	}
	
	@Override
	public void onIndexChanged(int value)
	{
		// Reloads only on a real change; sending the current value again leaves needsReload
		// untouched.
		if (quality != value)
		{
			quality = value;

			needsReload = true;
		}
	}
	
	@Override
	public void onTick(int index, float value)
	{
		switch (index)
		{
		case 0:
			// The cast truncates, so a value of 2.7 becomes level 2 and a rain speed of 0.5.
			rainLevel = (int) value;
			setRainLevel(rainLevel);
			break;
		case 1:

			break;
		}
	}
	
	@Override
	public void onPositionChanged(int xPosition, int yPosition)
	{
	}

	@Override
	public void onSettingChanged(int setting, boolean enabled)
	{
		// Cases 1, 6 and 9 use layers built in onLayoutDrawables without null checks, so they
		// expect layout to have run.
		switch (setting)
		{
		case 0:
			setNightMode(enabled);
			break;
			
		case 1:
			{
				cloudLayerA.setVisible(enabled);
				cloudLayerB.setVisible(enabled);
				cloudLayerC.setVisible(enabled);
				
			}
			break;
			
		case 2:
			// Shows the location dialog and recomputes sun times only when the setting is switched
			// on after it was switched off at least once.
			if (enabled && sunTimesWereOff)
			{
				UpdateService.showLocationDisabledDialog(context);
				
				updateSunTimes();
				
			}
			
			if (!enabled)
			{
				sunTimesWereOff = true;
			}
			
			break;
			
		case 3:
			if (enabled && locationWasOff)
			{
				UpdateService.showLocationDisabledDialog(context);
			}
			
			if (!enabled)
			{
				locationWasOff = true;
			}
			
			// Passed to UpdateService on every change, whether or not the dialog was shown.
			UpdateService.setLastLocationAllowed(enabled);
		
			break;
			
		case 4:
			{
				daylightEnabled = enabled;
				
				if (balloonLayer != null)
				{
					if (settingsMarker != null && settingsCaption != null)
					{
						// The expression reduces to daylightEnabled && flareEnabled: daylight on
						// with controls off hides the balloon, marker and caption, both on shows
						// them, and daylight off always hides them.
						setSpritesEnabled(daylightEnabled && !flareEnabled ? false : daylightEnabled);
					}
				}
			}
			break;
			
		case 5:
			{
				if (foregroundLayer != null)
				{
					foregroundLayer.setVisible(enabled);
				}

			}
			break;
		case 6:
			{
				sunFlare.setVisible(enabled);
			}
			break;
			
		case 9:
			sceneryLayer.setVisible(enabled);
			houseLayerA.setVisible(enabled);
			houseLayerB.setVisible(enabled);
			houseLayerC.setVisible(enabled);
			cowLayer.setVisible(enabled);
			break;
			
		}
	}
	
	@Override
	protected void onLayoutDrawables(ArrayList sprites)
	{

		// Layout runs under lock so the render thread never sees half-built layers.
		synchronized(lock)
		{
			// twilightFactor is assigned before dayFactor because DayFactor.getScale reads
			// scene.twilightFactor.
			super.onLayoutDrawables(sprites);
			twilightFactor = new TwilightCurve(this);
			dayFactor = new DayFactor(this);
			addSprites(0.6f, 0.2f, 0.95f, 0.3f, 35.0f, 350000, true,
					16777215);
			
			// Only the full version gets the star field and night sky; both use twilightFactor as
			// modifier, which stays 0 until day-cycle progress passes 0.12 and reaches 1 at 0.75.
			if (!configProvider.getConfig().isFreeVersion())
			{
				starField = new StarField(sceneGl, 400,
					starSprite1, starSprite2, starSprite3, starSprite4, 0, 0, 0.99f, 0.69f,
					0.00022f, 0.0f);
				starField.setStarAlpha(0.6f);
				starField.setStarScale(1.0f);
				starField.setTwinkling(true);
				starField.setDrifting(true);
				starField.setBlendAmount(0.05f);
				sprites.add(starField);
				
				starField.setModifier(twilightFactor);
	
				nightSkyLayer = new DrawObject(sceneGl, nightSkySprite, 0, 0, 0.9901f, 0.99f);
				nightSkyLayer.setBlendAmount(0.05f);
				sprites.add(nightSkyLayer);
				
				nightSkyLayer.setModifier(twilightFactor);
			}

			balloonLayer = new DrawObject(sceneGl, balloonSettingsSprite,
					0.57f, 0.15f, 0.18f, 0.23f);
			sprites.add(balloonLayer);
			
			// The three cloud layers differ in texture, cycle duration (246913, 622221 and 444444)
			// and their y and z values; each passes twinkleRate 0 and fadeTwinkle true.
			cloudLayerA = new CloudLayerA(this, sceneGl, 246913, cloudSprite1, 0.44f, 0.00f, 0.92f, 0, true);
			sprites.add(cloudLayerA);

			cloudLayerB = new CloudLayerB(this, sceneGl, 622221, cloudSprite2, 0.44f, 0.0f, 0.922f, 0, true);
			sprites.add(cloudLayerB);
			
			cloudLayerC = new CloudLayerC(this, sceneGl, 444444, cloudSprite3, 0.440f, 0.1f, 0.921f, 0, true);
			sprites.add(cloudLayerC);
			
			sunFlare = new FadeSlideSprite(sceneGl, lensFlareSprite, -0.135f, 0.500f, -0.450f, -0.099999994f, 0.88f, 1.0f, dayCycle);
			sunFlare.setFadeTime(5.0f, false);
			sprites.add(sunFlare);
			
			daySkyLayer = new DaySkyLayer(this, sceneGl, daySkySprite, 0, 0, 1.094f, 1.0f);
			sprites.add(daySkyLayer);
			
	
			// Rain is registered after the day sky and before the hills.
			addRegenLayers(sprites);
			
			sprites.add(new HillsLayer(this, sceneGl, hillsSprite, 0, 0, 0.9101f, 1.0f));

			// The front landscape sits just before the hills; setting 9 shows or hides it.
			sceneryLayer = new DrawObject(sceneGl, landscapeFrontSprite, 0, 0, 0.91f, 1.0f);
			
			// refreshDrawables and clearing layoutPending stay inside the lock, so both happen
			// together with the layer changes.
			refreshDrawables();

			layoutPending = false;
		}
		
	}
	
	/**
	 * True by default; onThemeSelected sets it from the chosen theme id and restoreTheme clears it
	 * when expanding index 5 back to 6.
	 */
	private boolean dayMode = true;
	
	/**
	 * Loads every texture the layout uses, so it must complete before onLayoutDrawables. Stars,
	 * both skies and the hills are loaded as RGB_565. Each user-placeable object gets its full
	 * bitmap turned into a GL texture plus a smaller copy from scaleBitmap, and is appended to
	 * editObjects in this order: balloon, pine tree, fruit tree, beech, shrubs, house, cow.
	 */
	@Override
	protected void onCreateObjects(GL10 gl)
	{
		clearTextures();

		super.onCreateObjects(gl);

		cloudSprite1 = loadTexture(gl, DrawableResources.clouds_31);
		cloudSprite1.loadCount = 1;
		cloudSprite2 = loadTexture(gl, DrawableResources.clouds_32);
		cloudSprite2.loadCount = 1;
		cloudSprite3 = loadTexture(gl, DrawableResources.clouds_33);
		cloudSprite3.loadCount = 1;

		lensFlareSprite = loadTexture(gl, DrawableResources.lensflare5);
		lensFlareSprite.loadCount = 2;

		infoTexture = loadTexture(gl, DrawableResources.infotext);
		infoTexture.loadCount = 1;

		starSprite1 = loadTextureWithConfig(gl, DrawableResources.newstars1, false, Bitmap.Config.RGB_565);
		starSprite2 = loadTextureWithConfig(gl, DrawableResources.newstars2, false, Bitmap.Config.RGB_565);
		starSprite3 = loadTextureWithConfig(gl, DrawableResources.newstars3, false, Bitmap.Config.RGB_565);
		starSprite4 = loadTextureWithConfig(gl, DrawableResources.newstars4, false, Bitmap.Config.RGB_565);
		
		starSprite1.loadCount = 2;
		starSprite2.loadCount = 2;
		starSprite3.loadCount = 2;
		starSprite4.loadCount = 2;
		
		houseSprite = loadTexture(gl, DrawableResources.house);

		windowNightSprite = loadTexture(gl, DrawableResources.window_night);
		
		cowSprite = loadTexture(gl, DrawableResources.cow);
		
		nightSkySprite = loadTextureWithConfig(gl, DrawableResources.skynight, false, Bitmap.Config.RGB_565);
		
		daySkySprite = loadTextureWithConfig(gl, DrawableResources.skyday_withoutclouds, false, Bitmap.Config.RGB_565);
		
		hillsSprite = loadTextureWithConfig(gl, DrawableResources.landscape_hills, false, Bitmap.Config.RGB_565);
		hillsSprite.loadCount = 1;

		landscapeFrontSprite = loadTexture(gl, DrawableResources.landscape_front);
		landscapeFrontSprite.loadCount = 1;
		
		Bitmap bitmap = loadBitmap(DrawableResources.balloon_yellow);
		Bitmap smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 64, 1);

		Texture texture = createTexture(gl, bitmap);
		texture.loadCount = 1;

		// The balloon is the one object set locked, without perspective and with depth -50; the
		// others leave locked and depth at their defaults.
		UserEditObject viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = false;
		viewObject.scale = 0.09f;
		viewObject.duration = 2000;
		viewObject.tiltCenter = -2f;
		viewObject.tiltSpread = 4.0f;
		viewObject.pivotY = 0.9f;
		viewObject.locked = true;
		viewObject.depth = -50;

		editObjects.add(viewObject);
		
		bitmap = loadBitmap(DrawableResources.pinetree);
		smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 64, 1);
		
		texture = createTexture(gl, bitmap);
		texture.loadCount = 1;
		
		viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = true;
		viewObject.scale = 0.23f;
		viewObject.duration = 4000;
		viewObject.tiltCenter = -2.5f;
		viewObject.tiltSpread = 3.9f;
		viewObject.pivotY = 0.83f;
		
		editObjects.add(viewObject);
		
		///////////////////////////////////fruit tree 1/////////////////////////////////////
		
		bitmap = loadBitmap(DrawableResources.appeltree);
		smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 64, 1);
		
		texture = createTexture(gl, bitmap);
		texture.loadCount = 1;
		
		viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = true;
		viewObject.scale = 0.11f;
		viewObject.duration = 5500;
		viewObject.tiltCenter = -4.0f;
		viewObject.tiltSpread = 6.0f;
		viewObject.pivotY = 0.83f;
		
		editObjects.add(viewObject);

		///////////////////////////////////// beech ///////////////////////////////////////
				
		bitmap = loadBitmap(DrawableResources.beech);
		smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 64, 1);
				
		texture = createTexture(gl, bitmap);
		texture.loadCount = 1;
				
		viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = true;
		viewObject.scale = 0.1035f;
		viewObject.duration = 1600;
		viewObject.tiltCenter = -1f;
		viewObject.tiltSpread = 2.0f;
		viewObject.pivotY = 0.87f;
		
		editObjects.add(viewObject);
		
		///////////////////////////////////// shrubs ///////////////////////////////////////
		
		bitmap = loadBitmap(DrawableResources.shrubs_big);
		smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 64, 1);
				
		texture = createTexture(gl, bitmap);
		texture.loadCount = 1;
				
		viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = true;
		viewObject.scale = 0.08f;
		viewObject.duration = 1000;
		viewObject.tiltCenter = -1f;
		viewObject.tiltSpread = 1.5f;
		viewObject.pivotY = 0.6f;
		
		editObjects.add(viewObject);
		
		///////////////////////////////////// house ///////////////////////////////////////
		
		bitmap = loadBitmap(DrawableResources.house);
		smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 64, 1);
		
		texture = createTexture(gl, bitmap);
		texture.loadCount = 1;
				
		viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = true;
		// The house sets only perspective and scale; duration, tilt and pivot keep
		// UserEditObject's defaults.
		viewObject.scale = 0.075f;
		
		editObjects.add(viewObject);
		
		///////////////////////////////////// cow ///////////////////////////////////////
		
		bitmap = loadBitmap(DrawableResources.cow);
		// The cow's small copy is scaled with 128 instead of 64, and its tilt center and spread
		// are both 0.
		smallBitmap = WallpaperUtils.scaleBitmap(bitmap, 128, 1);
				
		texture = createTexture(gl, bitmap);
		texture.loadCount = 1;
				
		viewObject = new UserEditObject();
		viewObject.texture = texture;
		viewObject.bitmap = smallBitmap;
		viewObject.perspective = true;
		viewObject.scale = 0.09f;
		viewObject.duration = 20000;
		viewObject.tiltCenter = 0.0f;
		viewObject.tiltSpread = 0.0f;
		
		editObjects.add(viewObject);
		
		// Texture for balloonLayer, the fixed balloon drawn during layout, kept apart from the
		// user-placeable balloon above.
		balloonSettingsSprite = loadTexture(gl, DrawableResources.balloon_settings);
		balloonSettingsSprite.loadCount = 1;
		
		//////// RAIN ///////////////
		
		regenSprite1 = loadTexture(gl, DrawableResources.regen_a1);
		regenSprite1.loadCount = 1;
		regenSprite2 = loadTexture(gl, DrawableResources.regen_a2);
		regenSprite2.loadCount = 1;
		regenSprite3 = loadTexture(gl, DrawableResources.regen_a3);
		regenSprite3.loadCount = 1;
		regenSprite4 = loadTexture(gl, DrawableResources.regen_a4);
		regenSprite4.loadCount = 1;
		regenSprite5 = loadTexture(gl, DrawableResources.regen_a5);
		regenSprite5.loadCount = 1;
	}

	@Override
	protected void removeDrawables(ArrayList sprites)
	{
		// removeAll drops every occurrence of each given sprite from this scene's list before the
		// base class does its own removal.
		drawables.removeAll(sprites);
		
		super.removeDrawables(sprites);
	}
	
	/**
	 * Package-private so DayFactor can read it; null until onLayoutDrawables creates the
	 * TwilightCurve.
	 */
	DefaultScaler twilightFactor = null;
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		// elapsedRealtime keeps counting through sleep and ignores wall-clock changes. The
		// interval 11*3600*1000 is 39,600,000, which fits in an int before it is widened for the
		// long addition.
		long now = SystemClock.elapsedRealtime();
		
		// recompute sunrise and sunset at most every 11 hours
		if (lastUpdateTime < 0 || lastUpdateTime + 11*3600*1000 < now)
		{
			lastUpdateTime = now;
			
			// This runs on the frame path, so the location lookup and preference commit happen
			// inside onDrawFrame.
			updateSunTimes();
		}
		
		super.onDrawFrame(gl);
	}

	@Override
	protected void onControlsEnabled(boolean enabled)
	{
		// Remembered for setting 4; the balloon, marker and caption follow this flag here only
		// while daylight is enabled.
		flareEnabled = enabled;
		
		if (balloonLayer != null && daylightEnabled)
		{
			setSpritesEnabled(enabled);
		}
	}
	
	/**
	 * Builds the five rain layers, each one slower and drifting less than the one before, e.g.
	 * 3000, 4400, 6000, 9000 and 10000 ms.
	 */
	protected void addRegenLayers(ArrayList sprites)
	{
		regenSprites = new ArrayList(4);
		
		int duration = 3000;
		float drift = 0.155f;
		
		// Textures go in the order 1, 3, 2, 4, 5, and drift falls from 0.155 through 0.150, 0.145
		// and 0.140 to 0.120.
		WallpaperUtils.addDrawObjectPair(sceneGl, regenSprites, regenSprite1, duration,
				drift, -100);
		WallpaperUtils.addDrawObjectPair(sceneGl, regenSprites, regenSprite3,
				duration + 1400, drift - 0.005f,
				-100);
		WallpaperUtils.addDrawObjectPair(sceneGl, regenSprites, regenSprite2,
				duration * 2, drift - 0.01f, -100);
		WallpaperUtils.addDrawObjectPair(sceneGl, regenSprites, regenSprite4,
				duration * 3, drift - 0.015f, -100);
		WallpaperUtils.addDrawObjectPair(sceneGl, regenSprites, regenSprite5,
				duration + 7000,
				drift - 0.035f, -100);
				
		// Applies the current rain level so new rain layers start at the chosen speed.
		setRainLevel(rainLevel);
	
		// regenSprites keeps its own references for later speed and visibility changes; the same
		// sprites are also appended to the scene list here.
		sprites.addAll(regenSprites);
	}
	
	@Override
	public TouchListener getTouchListener(boolean reload)
	{
		// Reuses the editor unless a reload is asked for. The old one is cleared before it is
		// replaced.
		if (userEditor == null || reload)
		{
			if (userEditor != null)
			{
				userEditor.clearObjects();
			}
			
			// MODE_MULTI_PROCESS makes values written from another process visible when the
			// preferences are fetched again.
			userEditor = new UserEditor(sceneGl, this,
					editObjects, context.getSharedPreferences(getConfig().getSettingsPackage(), Context.MODE_MULTI_PROCESS), -1);
		}

		return userEditor;
	}
	
	@Override
	public void onVisibility(boolean flag)
	{
		
	}
	
	@Override
	public boolean dispatchTouch(float x, float y)
	{
		return super.dispatchTouch(x, y);
	}
	
	@Override
	protected boolean processTouch(float x, float y, boolean mirrored)
	{
		// && binds tighter than ||: mirrored touches with x at or past 0.87, and unmirrored ones
		// with y at or past 0.84, are rejected first.
		if (x >= 0.87f && mirrored || y >= 0.84f && !mirrored)
		{
			return false;
		}
		else if (x > 0.55f && x < 0.65f)
		{
			// Only a box with x between 0.55 and 0.65 and y between about 0.143 and 0.429 returns
			// true; for example (0.6, 0.3, unmirrored) is accepted and (0.6, 0.5, unmirrored) is
			// not.
			if (y > 0.14285715f && y < 0.42857143f)
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	@Override
	public void onThemeSelected(int id, boolean applySettings)
	{
		// Theme ids 6 and up collapse to 5 with dayMode on, so id 7 reaches the base class as 5;
		// lower ids turn dayMode off. A reload is flagged only when dayMode flips.
		boolean dayMode = false;
		
		if (id >= 6)
		{
			dayMode = true;
			id = 5;
		}
		
		if (dayMode != this.dayMode)
		{
			this.dayMode = dayMode;
			needsReload = true;
		}
		
		super.onThemeSelected(id, applySettings);
	}
	
	@Override
	protected void onPrepareDrawables(ArrayList sprites)
	{
	}
	
	@Override
	public void onSwitch(boolean active)
	{
		
	}
	
	@Override
	public void restoreTheme(boolean applySettings)
	{
		// Reverses the collapse made in onThemeSelected: a stored index 5 in day mode becomes 6
		// with dayMode cleared before the base class restores the theme.
		if (themeIndex == 5 && dayMode)
		{
			dayMode = false;
			themeIndex = 6;
		}
		
		super.restoreTheme(applySettings);
	}
	
	/**
	 * Shows or hides the balloon, settings marker and caption together, skipping any that do not
	 * exist yet.
	 */
	protected void setSpritesEnabled(boolean enabled)
	{
		if (balloonLayer != null)
		{
			balloonLayer.setVisible(enabled);
		}
		
		if (settingsMarker != null)
		{
			settingsMarker.setVisible(enabled);
		}
		
		if (settingsCaption != null)
		{
			settingsCaption.setVisible(enabled);
		}
	}
}
