/*
 * Supplies the default values for the wallpaper's settings, media, store links and feature
 * switches; almost every getter returns a constant. A few derive from others: isFreeVersion picks
 * the share text and settings package, isAmazonBuild picks the store prefix and referrer query,
 * and isRestrictedMode empties the preference key lists. Sprites read the active configuration
 * through the static instance field, and AnalyticsTracker reaches it through a ConfigProvider.
 */
package com.bridevan.wallpaper.mainlib;

import de.norlerix.livewallpaper.cowland.DrawableResources;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import javax.microedition.khronos.opengles.GL10;

public class AppConfig
{
	/**
	 * Read directly by RandomSpawnSprite and ToggleSprite; it must point to a configuration before
	 * they draw.
	 */
	public static AppConfig instance;

	// #################################################
	// ###             Configuration Items            ###
	// #################################################

	public int getDefaultValue(final boolean isSun)
	{
		// Returns -1 whatever isSun is.
		return -1;
	}

	public float getSpawnMin()
	{
		// With getSpawnRange this gives RandomSpawnSprite's spawnPhase range, 0.85 up to just
		// under 1.05.
		return 0.85f;
	}

	public float getSpawnRange()
	{
		return 0.2f;
	}

	public int getAlphaLow()
	{
		return 0xBF;
	}

	public int getAlphaHigh()
	{
		return 0xE6;
	}

	public float getMarginFraction()
	{
		return 0.15f;
	}

	public int getUpdateInterval()
	{
		return 50000;
	}

	public String getBasePackageName()
	{
		return "com.example.livewallpaper.wintersnow";
	}

	public Bitmap.Config getBitmapConfig()
	{
		return Bitmap.Config.ARGB_8888;
	}

	public boolean[] getDefaultToggleEvents()
	{
		// Fourteen flags; indices 1 to 4, 9 to 11 and 13 are true, the rest stay false.
		final boolean[] events = new boolean[14];
		events[1] = true;
		events[2] = true;
		events[3] = true;
		events[4] = true;
		events[9] = true;
		events[10] = true;
		events[11] = true;
		events[13] = true;
		return events;
	}

	public float[] getDefaultSliderValues()
	{
		// Empty arrays rather than null, so callers can loop over them without a check.
		return new float[] {};
	}

	public int[] getDefaultIntValues()
	{
		return new int[] {};
	}

	public float getDefaultOpacity()
	{
		return 0.5f;
	}

	public float getHighOpacity()
	{
		return 0.7f;
	}

	public String getAdUnitId()
	{
		return "YOUR_AD_UNIT_ID";
	}

	public String getAnalyticsAccount()
	{
		return "UA-XXXXXXXX-X";
	}

	public String getFontPath()
	{
		return "fonts/Beryliumbold.ttf";
	}

	public int getTimeoutMs()
	{
		return 7000;
	}

	public Class getMainActivity()
	{
		return com.bridevan.wallpaper.mainlib.activity.FacebookShareActivity.class;
	}

	public int getAccentColor()
	{
		return 0xD0AAFF;
	}

	public int getFrameColor()
	{
		return Color.rgb(200, 186, 180);
	}

	public int getIconFront()
	{
		return DrawableResources.smallwhiteempty;
	}

	public int getIconTop()
	{
		return DrawableResources.smallwhiteempty;
	}

	public boolean isTextureFilterEnabled()
	{
		return true;
	}

	public float getMinAlpha()
	{
		return 0.0f;
	}

	public float getMaxAlpha()
	{
		return 1.0f;
	}

	public int getLayerCount()
	{
		return 2;
	}

	public boolean isWidgetMode()
	{
		return false;
	}

	public boolean isLowPowerMode()
	{
		return false;
	}


	public int getIconShadow()
	{
		return DrawableResources.smallwhiteempty;
	}

	public String getShareText(final Context context)
	{
		// Context must not be null; with isFreeVersion false this always loads the full-version
		// text.
		return context.getString(isFreeVersion() ? StringIds.sharetext_free : StringIds.sharetext_full);
	}

	public boolean isLiteVersion()
	{
		return false;
	}

	public boolean isRateEnabled()
	{
		return false;
	}

	public String[] getExtraPackages()
	{
		// Returns null, not an empty array, so callers have to check before using it.
		return null;
	}

	public String[] getExcludedPackages()
	{
		return null;
	}

	public boolean isVibrationEnabled()
	{
		return true;
	}

	public float getStepSize()
	{
		return 0.1f;
	}

	public String getLandingPath()
	{
		return "www.wallpaper-studio.example/transient1/sos_landing2.php";
	}

	public String getBlogPath()
	{
		return "http://www.wallpaper-studio.example/transient1/blog/sos_landing.php";
	}

	public String getPromoPrefix()
	{
		return "";
	}

	public float[] getButtonLayout()
	{
		// Sixteen values in groups of four; the third of each group comes from getStepSize, 0.1 in
		// the first and third groups and 0.22 in the second and fourth.
		return new float[] { 0.08f, 0.4f, getStepSize(), 0.1f, 0.08f, 0.4f, getStepSize() + 0.12f, 0.1f, 0.8f, 0.7f, getStepSize(), 0.1f, 0.8f, 0.7f,
				getStepSize() + 0.12f, 0.1f };
	}

	public int[] getButtonLabels()
	{
		// Four entries to match the four groups of getButtonLayout; the last two are -1.
		return new int[] { StringIds.writeonsandbutton, StringIds.sendpostcardbutton, -1, -1 };
	}

	public boolean isSendEnabled()
	{
		return true;
	}

	public String getProVersionSku()
	{
		return "proversion1";
	}

	public boolean isRestrictedMode()
	{
		return false;
	}

	public boolean isFreeVersion()
	{
		// Together with isAdSupported and hasFacebookLink being false, this makes
		// AnalyticsTracker.start return before creating a tracker.
		return false;
	}

	public boolean isAdSupported()
	{
		return false;
	}

	public boolean hasFacebookLink()
	{
		return false;
	}

	public boolean isStoreEnabled()
	{
		return true;
	}

	public String getTimeKey()
	{
		return "time";
	}

	public boolean isHapticEnabled()
	{
		return true;
	}

	public String getStoreUrl()
	{
		// Returns only a prefix; with isAmazonBuild false it is always the market one.
		return isAmazonBuild() ? getAmazonUrlPrefix() : getMarketUrlPrefix();
	}

	public String getReferrerQuery()
	{
		// Starts with "&", so it has to be appended after an existing query; empty when
		// isAmazonBuild is true.
		return isAmazonBuild() ? "" : "&referrer=utm_source%3Dexamplelivewallpaperwintersnow%26utm_medium%3Dprefsteaser%26utm_campaign%3Dwintersnowpromo";
	}

	public String getUtmQuery()
	{
		return "/?utm_source=examplelivewallpaperwintersnow&utm_medium=prefsteaser&utm_campaign=sospromo";
	}


	public String[] getMainPrefKeys()
	{
		// Restricted mode returns an empty list instead of the keys below.
		return isRestrictedMode() ? new String[] {} : new String[] { "mood_color_enabled", "mood_color", "toggleevent0", "toggleevent1", "toggleevent2", "toggleevent3", "toggleevent4", "toggleevent6", "toggleevent7", "toggleevent8", "toggleevent9", "toggleevent10", "toggleevent11", "toggleevent12", "toggleevent14", "flag_enabled",
				"flag_type", "flag_color", "sunset_type", "lightalarm_enabled", "suntime", "sunrise_time", "shakeintense", "sunset_time", "shake_enabled", "fps", "watermove", "sway", "falling_enabled", "orientation_enabled" };
	}

	public String[] getAnalyticsPrefKeys()
	{
		return isRestrictedMode() ? new String[] {} : new String[] { "analytics_enabled", "cat_main" };
	}

	public String[] getShakePrefKeys()
	{
		return isRestrictedMode() ? new String[] {} : new String[] { "shake_enabled" };
	}

	/**
	 * Pairs of preference key and value; only every second entry is a key.
	 */
	public String[] getTwitterPrefKeys()
	{
		return new String[] {};
	}

	public String[] getProVersion1PrefKeys()
	{
		// Null, like getProVersion2PrefKeys, so callers must guard against it.
		return null;
	}

	public String[] getProVersion2PrefKeys()
	{
		return null;
	}

	public String getExtraKey()
	{
		return "";
	}

	public int getDefaultPreset()
	{
		return -1;
	}

	public int getDefaultMode()
	{
		return 0;
	}

	public int getDefaultMood()
	{
		return -1;
	}

	public float getStartOffset()
	{
		return 0;
	}

	public int getMaxPages()
	{
		return 5;
	}

	public int getTextureWidth()
	{
		return 1632;
	}

	public int getTextureHeight()
	{
		return 1024;
	}

	public int getOverlayTextureSize()
	{
		return 1024;
	}

	public int getIconBottom()
	{
		return DrawableResources.smallwhiteempty;
	}

	public String getLandingUrl()
	{
		return "www.wallpaper-studio.example/transient1/sos_landing2.php";
	}

	public String getBlogUrl()
	{
		return "http://www.wallpaper-studio.example/transient1/blog/sos_creek_landing.php";
	}

	public float getBorderWidth()
	{
		return 0.075f;
	}

	public float getDefaultZoom()
	{
		return 1.0f;
	}

	public boolean isExtendedMode()
	{
		return false;
	}

	public boolean isScaleEnabled()
	{
		return true;
	}

	public boolean isRotationEnabled()
	{
		return true;
	}

	public boolean isTouchEnabled()
	{
		return false;
	}

	public boolean isSaveEnabled()
	{
		return true;
	}

	public boolean isShareEnabled()
	{
		return true;
	}

	public float getRowSpacing()
	{
		return 0.1f;
	}

	public int getNegativeButtonText()
	{
		return StringIds.ok;
	}

	public boolean isDebugMode()
	{
		return false;
	}

	public int getIconLeft()
	{
		return DrawableResources.smallwhiteempty;
	}

	public int getPositiveButtonText()
	{
		return StringIds.ok;
	}

	public Class getSettingsActivity()
	{
		return com.bridevan.wallpaper.mainlib.activity.BaseStartSettingsActivity.class;
	}

	public Class getSecondaryActivity()
	{
		return com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity.class;
	}

	public boolean isFirstRunEnabled()
	{
		return true;
	}

	public boolean isShareLinkEnabled()
	{
		return false;
	}

	public boolean isSpecialMode()
	{
		return false;
	}

	public String getPostcardImageName()
	{
		return "winter_postcard.jpg";
	}

	public int getIconBack()
	{
		return DrawableResources.smallwhiteempty;
	}

	public int getIconRight()
	{
		return DrawableResources.smallwhiteempty;
	}

	public boolean isAnimated()
	{
		return true;
	}

	public int getMaxTextureSize()
	{
		return 8192;
	}

	public int getBitmapSize()
	{
		return 256;
	}

	public float getSpeed()
	{
		return 0.75f;
	}

	public boolean isTabletLayout()
	{
		return false;
	}

	public boolean isNightMode()
	{
		return false;
	}

	public boolean isAnalyticsDisabled()
	{
		// AnalyticsTracker.start checks this first and returns when it is true.
		return false;
	}

	public float getHorizonOffset()
	{
		return -1.1f;
	}

	public float getSunStartX()
	{
		return 0.556f;
	}

	public float getSunStartY()
	{
		return 0.6945f;
	}

	public float getSunStartAngle()
	{
		return -0.15166666f;
	}

	public int getSkyColor()
	{
		return Color.rgb(136, 204, 255);
	}

	public float getSwayAmount()
	{
		return 0.3F;
	}

	public int getTileCount()
	{
		return 1;
	}

	public int[] getPaletteColors()
	{
		// Eight colours, white and the slate colour each appearing twice.
		return new int[] { Color.WHITE, Color.WHITE, getColorPaleYellow(), getColorOrange(), getColorCoral(), getColorBrown(), getColorSlate(), getColorSlate(), };
	}

	public float getMinBrightness()
	{
		// RandomSpawnSprite divides by 1 minus this value, so it must stay below 1.
		return 0.40f;
	}

	public boolean isPreviewEnabled()
	{
		return false;
	}

	public String getFullAppRaterPackage()
	{
		return "com.example.livewallpaper.mountainsummer.full.apprater";
	}

	public String getFreeAppRaterPackage()
	{
		return "com.example.livewallpaper.mountainsummer.free.apprater";
	}

	public String getFullSettingsPackage()
	{
		return "com.example.livewallpaper.mountainsummer.full.settings";
	}

	public String getFreeSettingsPackage()
	{
		return "com.example.livewallpaper.mountainsummer.free.settings";
	}

	public float getShadowOffset()
	{
		return 0.0f;
	}

	public float getMoonStartAngle()
	{
		return -0.15166666f;
	}

	public float getMoonStartY()
	{
		return 0.78f;
	}

	public float getMoonSpanY()
	{
		return 0.0514f;
	}

	public float getMoonStartX()
	{
		return 0.556f;
	}

	public float getMoonSpanX()
	{
		return 0.183f;
	}

	public float getSunSpanY()
	{
		return 0.0514f;
	}

	public float getSunSpanX()
	{
		return 0.183f;
	}

	private int getColorCoral()
	{
		return Color.rgb(255, 120, 96);
	}

	private int getColorPaleYellow()
	{
		return Color.rgb(255, 255, 213);
	}

	private int getColorSlate()
	{
		return Color.rgb(74, 74, 84);
	}

	private int getColorBrown()
	{
		return Color.rgb(140, 90, 90);
	}

	private int getColorOrange()
	{
		return Color.rgb(240, 170, 90);
	}

	private String getMarketUrlPrefix()
	{
		return "market://details?id=";
	}

	private String getAmazonUrlPrefix()
	{
		return "amzn://apps/android?p=";
	}

	public boolean isAmazonBuild()
	{
		return false;
	}

	public String getSettingsPackage()
	{
		// Chooses between the free and full package names returned by the two getters above.
		return isFreeVersion() ? getFreeSettingsPackage() : getFullSettingsPackage();
	}

	public String getUpdateMessage(final Context context)
	{
		return "";
	}

	public View createPromoView(final Context context, final Bitmap image, final String headline, final String description, final String promoKey)
	{
		// Only the context is used; the image, texts and key are ignored and an empty vertical
		// layout is returned.
		final LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		return mainLayout;
	}

	public SunCycleController createWallpaperRenderer(final GL10 gl, final Texture texture, final Handler threadHandler, final AlarmManager alarmManager, final Context context, final boolean isPreview)
	{
		// Returns null for every argument, so callers receive no renderer from this class.
		return null;
	}

	public String getFacebookLinkTitle(final Context context)
	{
		// Loads a string resource, so context must not be null.
		return context.getString(StringIds.facebook_link_title);
	}
}
