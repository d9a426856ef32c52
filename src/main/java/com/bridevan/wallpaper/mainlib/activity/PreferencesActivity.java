/*
 * Hosts the wallpaper settings screen. The layout and the preference file name come from the
 * AppConfig that subclasses return from getConfig, which the constructor also installs as
 * AppConfig.instance. When the config enables rating, onCreate starts billing for two products,
 * and ProStatusListener writes the owned flags back and calls refreshPreferences.
 * refreshPreferences enables or checks the configured keys and removes ad and product entries. An
 * image-pick result with request code 1 stores the chosen file path. Static flags show whether
 * onCreate is running (resumed) and whether the screen is visible (foreground).
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.bridevan.billing.BillingHelper;
import com.bridevan.wallpaper.mainlib.AdManager;
import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.ConfigProvider;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

@SuppressWarnings("deprecation")
public abstract class PreferencesActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, ConfigProvider {

    /**
     * Set at construction to the inverse of isUnlocked; removeAdEntries can only turn it off.
     */
    public static boolean showAds = false;
    public static boolean loading = true;

    public static boolean creating = false;

    /**
     * True only while onCreate runs.
     */
    public static boolean resumed = false;
    /**
     * True from onCreate or onResume until onPause or onDestroy.
     */
    public static boolean foreground = false;

    private BillingHelper billing = null;

    private SharedPreferences sharedPreferences;

    /**
     * Filled from the first and second owned flags of the billing callback; either one counts as
     * unlocked.
     */
    boolean hasProVersion = false;
    boolean inAppBillingSupported = false;
    /**
     * Returned by startSetupForSkus and handed back to dispose in onDestroy.
     */
    private int billingRequestId;

    public PreferencesActivity() {
        // Runs before the billing flags are set, so showAds reflects only the config at this
        // point.
        showAds = !isUnlocked();
        AppConfig.instance = getConfig();
    }

    public static void launch(Context cxt, ConfigProvider configProvider) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first; only results it does not handle reach the image-pick
        // branch.
        if ((billing == null) || !billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // The content URI is resolved to a file path through MediaStore's DATA column.
                case 1: {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri != null) {
                            String[] projection = new String[] {
                                MediaStore.MediaColumns.DATA
                            };
                            Cursor cursor = getContentResolver()
                                    .query(
                                            selectedImageUri,
                                            projection,
                                            null,
                                            null,
                                            null);
                            // An answer without a row or a file path changes nothing.
                            if (cursor == null) {
                                break;
                            }
                            String path = null;
                            try {
                                int column_index = cursor.getColumnIndex(projection[0]);
                                if (cursor.moveToFirst() && column_index >= 0) {
                                    path = cursor.getString(column_index);
                                }
                            } finally {
                                // Closed in finally, so an exception while reading still releases
                                // the cursor.
                                cursor.close();
                            }
                            if (path == null) {
                                break;
                            }
                            // The path is written to the config's settings file, the same file the
                            // preference screen is bound to.
                            sharedPreferences
                                    .edit()
                                    .putString("image_select", path)
                                    .commit();
                            // Committing true and then false leaves the key false, but each commit
                            // changes it, so registered change listeners see background_new
                            // change.
                            sharedPreferences.edit().putBoolean(
                                    "background_new", true).commit();
                            sharedPreferences.edit().putBoolean(
                                    "background_new", false).commit();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and cleared at the end, so it spans the whole setup.
        resumed = true;
        super.onCreate(savedInstanceState);

        foreground = true;

        RateDialogActivity.showIfDue(this, getConfig());

        AnalyticsTracker.trackPageView("prefs");

        // Without rating, billing stays null, and onActivityResult and onDestroy skip it.
        if (getConfig().isRateEnabled()) {
            billing = BillingHelper.getInstance();
            // The SKU order fixes the owned array: index 0 becomes hasProVersion and index 1
            // becomes inAppBillingSupported in ProStatusListener.
            billingRequestId = billing.startSetupForSkus(this, getConfig()
                            .getUpdateMessage(this), new String[]{
                    "proversion1", "proversion2"
            }, new ProStatusListener(this));
        } else {
            billing = null;
        }

        // With a live wallpaper running, the window is transparent and shows it; otherwise the
        // background is black.
        if(WallpaperUtils.isWallpaperActive(this))
        {
        	getWindow().setBackgroundDrawable(new ColorDrawable(0));
        	getWindow().addFlags(
        			WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
        else
        {
        	getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
        }
        
        // MODE_MULTI_PROCESS makes the file be reread when another process has changed it.
        sharedPreferences = getSharedPreferences(getConfig().getSettingsPackage(),
                Context.MODE_MULTI_PROCESS);

        // The name must be set before addPreferencesFromResource, so the inflated preferences use
        // the same file as sharedPreferences.
        getPreferenceManager().setSharedPreferencesName(getConfig().getSettingsPackage());

        addPreferencesFromResource(getConfig().getDefaultMood());

        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Each button is optional in the layout; keys that are not found are skipped.
        Preference button = findPreference("editprefbutton");
        if (button != null) button
                .setOnPreferenceClickListener(new EditPreferenceClick(this));

        button = findPreference("shareprefbutton");
        if (button != null) button
                .setOnPreferenceClickListener(new SharePreferenceClick(this));

        button = findPreference("writeprefbutton");
        if (button != null) button.setOnPreferenceClickListener(new UserTextPreferenceClick(this));
        button = findPreference("sosbutton");
        if (button != null) button.setOnPreferenceClickListener(new SosPreferenceClick(this));

        // Runs first with both billing flags false; it runs again when the billing callback
        // arrives.
        refreshPreferences();

        resumed = false;
    }

    /**
     * First the general keys follow isUnlocked, then ad and product entries are removed, then each
     * product's keys follow that product's own flag.
     */
    void refreshPreferences() {
        boolean unlocked = isUnlocked();
        setPreferencesEnabled(unlocked);
        removeAdEntries(!hasProVersion, !inAppBillingSupported);
        setProductPreferencesEnabled(hasProVersion, inAppBillingSupported);
    }

    private void setPreferencesEnabled(final boolean enable) {
        String[] mainPrefs = getConfig().getMainPrefKeys();
        String[] shakePrefs = getConfig().getShakePrefKeys();
        String[] twitterPrefs = getConfig().getTwitterPrefKeys();

        for (String prefKey : mainPrefs) {
            setPreferenceEnabled(prefKey, enable);
        }

        for (int i = 0; i < shakePrefs.length; ++i) {
            // Shake keys are checked or unchecked, not enabled or disabled.
            setCheckedPreference(shakePrefs[i], enable);
        }

        // only every second entry is a preference key
        for (int i = 0; i < twitterPrefs.length - 1; i += 2) {
            // The bound length - 1 pairs each key with the entry after it. Length 4 gives i = 0
            // and 2; length 5 still gives only 0 and 2, so an unpaired last entry is skipped, and
            // length 0 runs no loop at all.
            setPreferenceEnabled(twitterPrefs[i], enable);
        }
    }

    /**
     * Either key list may be null, and a null list is skipped.
     */
    private void setProductPreferencesEnabled(final boolean product1Enabled, final boolean product2Enabled) {
        String[] product1Prefs = getConfig().getProVersion1PrefKeys();
        String[] product2Prefs = getConfig().getProVersion2PrefKeys();

        if (product1Prefs != null) {
            for (String prefKey : product1Prefs) {
                setPreferenceEnabled(prefKey, product1Enabled);
            }
        }

        if (product2Prefs != null) {
            for (String prefKey : product2Prefs) {
                setPreferenceEnabled(prefKey, product2Enabled);
            }
        }
    }

    /**
     * Does nothing unless the key exists and is a CheckBoxPreference.
     */
    private void setCheckedPreference(String key, boolean checked) {
        Preference pref = findPreference(key);
        if (pref != null) if (pref instanceof CheckBoxPreference) {
            ((CheckBoxPreference)pref).setChecked(checked);
        }
    }

    /**
     * True means the entry stays. refreshPreferences passes !hasProVersion, so an owned product's
     * info entry is removed.
     */
    private void removeAdEntries(final boolean showProduct1, final boolean showProduct2) {

        if (!showProduct1) {
            removeFromCategory("productinappinfo1", "cat_ads");
            WallpaperUtils.logDebug("Removing entry productinappinfo1");
        }

        if (!showProduct2) {
            removeFromCategory("productinappinfo2", "cat_ads");
            WallpaperUtils.logDebug("Removing entry productinappinfo2");
        }

        // The AND means this call can only clear showAds; only the constructor can set it again.
        showAds = showAds && !isUnlocked();

        if (!showAds) {
            WallpaperUtils.logDebug("Removing entry adprefrence");
            removeFromCategory("adprefrence", "cat_ads");
        }
    	
    }

    /**
     * Removal needs both the entry and a PreferenceCategory. Once an entry is removed
     * findPreference no longer finds it, so repeated refreshes change nothing further.
     */
    private void removeFromCategory(final String key, final String categoryKey) {
        Preference preference = findPreference(key);
        Preference category = findPreference(categoryKey);
        if (preference != null && category != null && category instanceof PreferenceCategory) {
            ((PreferenceCategory)category).removePreference(preference);
        }
    }
    
    private void setPreferenceEnabled(final String key, final boolean enabled) {
        final Preference preference = findPreference(key);
        if (preference != null) preference.setEnabled(enabled);
    }

    
    /**
     * A config that is neither free nor rate-enabled is unlocked, and so is any config with a
     * billing flag set. For example, a free config with both flags false is locked.
     */
    private boolean isUnlocked() {
        return (!getConfig().isFreeVersion() && !getConfig().isRateEnabled())
                || hasProVersion || inAppBillingSupported;
    }

    @Override
    protected void onDestroy() {
        // Looks the preferences up by the file name set in onCreate, so the listener comes off the
        // same file it was registered on.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);
        AdManager.getInstance(this).removeAdsFrom(getListView());
        if (billing != null) {
            // Nulling billing makes any later activity result go straight to the image branch.
            billing.dispose(billingRequestId);
            billing = null;
        }
        foreground = false;
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    public abstract AppConfig getConfig();

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        AnalyticsTracker.setCameFrom("prefs");
    }

}
