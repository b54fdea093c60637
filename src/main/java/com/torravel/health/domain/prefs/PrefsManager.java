/*
 * Keeps one lazily created instance that wraps three private SharedPreferences files: config,
 * persistent and band. Typed getters take a flag choosing the persistent or config file, and the
 * short forms always read config; band getters read the third file directly. Writes go through the
 * editConfig, editPersistent and editBand editors, which callers must apply or commit. Weight
 * helpers read the unit from the persistent file and format kilogram values for display.
 */
package com.torravel.health.domain.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.format.NumberFormats;

public class PrefsManager {
    private SharedPreferences configPrefs;
    private SharedPreferences persistentPrefs;
    private SharedPreferences bandPrefs;

    /**
     * Built by the first getInstance(Context) call; contexts passed on later calls are ignored.
     */
    private static PrefsManager instance;

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * The instance made with the application context (BaseApplication makes it in onCreate).
     */
    public static PrefsManager getInstance() {
        return getInstance(com.torravel.health.base.BaseApplication.getAppContext());
    }

    public static PrefsManager getInstanceOrNull() {
        // Returns null until some getInstance call has built the instance.
        return instance;
    }

    private PrefsManager(Context context) {
        configPrefs = context.getSharedPreferences("king_new_config", Context.MODE_PRIVATE);
        persistentPrefs = context.getSharedPreferences("king_new_persistent", Context.MODE_PRIVATE);
        bandPrefs = context.getSharedPreferences("qing_niu_wrist_band", Context.MODE_PRIVATE);
    }

    public boolean hasSessionKey() {
        // Any stored string counts, including an empty one; only an absent key returns false.
        return getString("session_key", null) != null;
    }

    public boolean isVersionChanged() {
        // The version is read from the persistent file; true when it was never stored or differs
        // from ApiConfig.appVersion.
        String version = getPrefString("version_code", null, true);
        return version == null || !version.equals(ApiConfig.appVersion);
    }

    public SharedPreferences.Editor editConfig() {
        return configPrefs.edit();
    }

    public SharedPreferences.Editor editPersistent() {
        return persistentPrefs.edit();
    }

    public int getPrefInt(String key, int defaultValue, boolean persistent) {
        // The flag picks the file, so one key can hold different values in config and persistent.
        return persistent ? persistentPrefs.getInt(key, defaultValue)
            : configPrefs.getInt(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPrefInt(key, defaultValue, false);
    }

    public float getPrefFloat(String key, float defaultValue, boolean persistent) {
        return persistent ? persistentPrefs.getFloat(key, defaultValue)
            : configPrefs.getFloat(key, defaultValue);
    }

    public long getPrefLong(String key, long defaultValue, boolean persistent) {
        return persistent ? persistentPrefs.getLong(key, defaultValue)
            : configPrefs.getLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getPrefLong(key, defaultValue, false);
    }

    public boolean getPrefBoolean(String key, boolean defaultValue, boolean persistent) {
        return persistent ? persistentPrefs.getBoolean(key, defaultValue)
            : configPrefs.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefBoolean(key, defaultValue, false);
    }

    public String getPrefString(String key, String defaultValue, boolean persistent) {
        return persistent ? persistentPrefs.getString(key, defaultValue)
            : configPrefs.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPrefString(key, defaultValue, false);
    }

    public boolean isKilogramUnit() {
        // 0 means kilograms and is also the default, so an unset unit reads as kilograms; 1 means
        // jin.
        return getPrefInt("weight_unit", 0, true) == 0;
    }

    public boolean isJinUnit() {
        return getPrefInt("weight_unit", 0, true) == 1;
    }

    public String getWeightUnitText() {
        // Any unit other than 0 falls to "斤", including values that are neither 0 nor 1.
        return isKilogramUnit() ? "公斤" : "斤";
    }

    public String formatWeight(float weightInKiloGram) {
        // Kilograms print with two decimals and jin as double the kilogram value with one decimal,
        // e.g. 62.35 gives "62.35公斤" or "124.7斤".
        return isKilogramUnit() ? NumberFormats.formatTwoDecimals(weightInKiloGram) + "公斤"
            : NumberFormats.formatOneDecimal(weightInKiloGram * 2) + "斤";
    }

    public SharedPreferences getPersistentPrefs() {
        return persistentPrefs;
    }

    public SharedPreferences getBandPrefs() {
        return bandPrefs;
    }

    public android.content.SharedPreferences.Editor editBand() {
        return bandPrefs.edit();
    }

    public String getBandString(String key, String defaultValue) {
        return bandPrefs.getString(key, defaultValue);
    }

    public int getBandInt(String key, Integer defaultValue) {
        // defaultValue is unboxed to int, so it must not be null; getBandLong unboxes its Long
        // default the same way.
        return bandPrefs.getInt(key, defaultValue);
    }

    public long getBandLong(String key, Long defaultValue) {
        return bandPrefs.getLong(key, defaultValue);
    }

    public float getBandFloat(String key, float defaultValue) {
        return bandPrefs.getFloat(key, defaultValue);
    }

    public boolean getBandBoolean(String key, boolean defaultValue) {
        return bandPrefs.getBoolean(key, defaultValue);
    }
}
