/*
 * Process-wide access to three SharedPreferences files: config, persistent and wristband.
 * initInstance must be called once with a Context before getInstance, which returns null until
 * then; later initInstance calls keep the first instance and ignore their Context. The typed
 * getters read config by default and persistent when their flag is true, and the wristband file
 * has its own accessors. Writes go through the returned editors.
 */
package com.torravel.health.domain.other.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.other.number.NumberUtils;

public class SpHelper {
    public static final String CONFIG_SP_NAME = "king_new_config";
    public static final String PERSISTENT_SP_NAME = "king_new_persistent";
    public static final String WRISTBAND_SP_NAME = "qing_niu_wrist_band";

    private static SpHelper instance;

    public static SpHelper initInstance(Context context) {
        if (instance == null) {
            instance = new SpHelper(context);
        }
        return instance;
    }

    public static SpHelper getInstance() {
        return instance;
    }

    private SharedPreferences configSp;
    private SharedPreferences persistentSp;
    private SharedPreferences wristbandSp;

    private SpHelper(Context context) {
        configSp = context.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        persistentSp = context.getSharedPreferences(PERSISTENT_SP_NAME, Context.MODE_PRIVATE);
        wristbandSp = context.getSharedPreferences(WRISTBAND_SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasLogin() {
        // Being logged in means a session_key string exists in the config file; its content is not
        // checked.
        String sessionKey = getString("session_key", null);
        return sessionKey != null;
    }

    public boolean isUpgrade() {
        String versionCode = getString("version_code", null, true);
        // version_code is read from the persistent file; the result is true when it is missing or
        // differs from Api.APP_VERSION.
        return versionCode == null || !versionCode.equals(Api.APP_VERSION);
    }

    public SharedPreferences.Editor getConfigEditor() {
        // Each call returns a new editor, and its changes are saved only after apply or commit.
        return configSp.edit();
    }

    public SharedPreferences.Editor getPersistentEditor() {
        return persistentSp.edit();
    }

    public int getInt(String key, int def, boolean persistent) {
        SharedPreferences sp = persistent ? persistentSp : configSp;
        return sp.getInt(key, def);
    }

    public int getInt(String key, int def) {
        return getInt(key, def, false);
    }

    public float getFloat(String key, float def, boolean persistent) {
        SharedPreferences sp = persistent ? persistentSp : configSp;
        return sp.getFloat(key, def);
    }


    public float getFloat(String key, float def) {
        return getFloat(key, def, false);
    }

    public long getLong(String key, long def, boolean persistent) {
        SharedPreferences sp = persistent ? persistentSp : configSp;
        return sp.getLong(key, def);
    }


    public long getLong(String key, long def) {
        return getLong(key, def, false);
    }

    public boolean getBoolean(String key, boolean def, boolean persistent) {
        SharedPreferences sp = persistent ? persistentSp : configSp;
        return sp.getBoolean(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, false);
    }

    public String getString(String key, String def, boolean persistent) {
        SharedPreferences sp = persistent ? persistentSp : configSp;
        return sp.getString(key, def);
    }

    public String getString(String key, String def) {
        return getString(key, def, false);
    }


    public boolean isKg() {
        // weight_unit lives in the persistent file: 0 or absent means kg, 1 means jin, and any
        // other value makes both isKg and isJin false.
        return getInt("weight_unit", 0, true) == 0;
    }

    public boolean isJin() {
        return getInt("weight_unit", 0, true) == 1;
    }

    public boolean isOpenPersonal() {
        return getBoolean("sp_key_personal", false);
    }

    public boolean hasApply(){
        return getBoolean("sp_key_has_apply",false,true);
    }

    /** Stores the current user's id as the user of the last measurement shown. */
    public void setOldMeasureUserIdAndCurrentId(long userId) {
        getConfigEditor().putLong("old_measure_user_id", userId).apply();
    }

    public String getWeightUnit() {
        // Every non-kg setting, not only 1, yields "斤".
        if (isKg()) return "公斤";
        return "斤";
    }

    public String formatWeightString(float weight) {
        // weight is in kg, and the other branch doubles it: 60.5 gives "60.50公斤" or "121.0斤".
        if (isKg()) return NumberUtils.format2(weight) + "公斤";
        return NumberUtils.format(weight * 2) + "斤";
    }

    /**
     * Returns the persistent file, not config.
     */
    public SharedPreferences getSharedPreferences() {
        return persistentSp;
    }

    public SharedPreferences getWristBandSp() {
        return wristbandSp;
    }

    public SharedPreferences.Editor getWristBandEditor() {
        return wristbandSp.edit();
    }

    public String getWristbandString(String key, String def) {
        return wristbandSp.getString(key, def);
    }

    public int getWristbandInt(String key, Integer def) {
        // def is unboxed, so a null default throws NullPointerException; the same holds for
        // getWristBandLong.
        return wristbandSp.getInt(key, def);
    }

    public long getWristBandLong(String key, Long def) {
        return wristbandSp.getLong(key, def);
    }

    public float getWristBandFloat(String key, float def) {
        return wristbandSp.getFloat(key, def);
    }

    public boolean getWristbandBoolean(String key, boolean def) {
        return wristbandSp.getBoolean(key, def);
    }
}
