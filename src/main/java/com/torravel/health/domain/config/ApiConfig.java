/*
 * Holds process-wide request settings: the API host and base URL read once from manifest metadata,
 * the app version, the device model, the OS version and the current session key. Every call to
 * setSessionKey rebuilds the shared commonParams map, which getCommonParams hands out. The first
 * static block reads HttpClientManager's context, so HttpClientManager.init must have run before
 * any member of this class is touched.
 */
package com.torravel.health.domain.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.format.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiConfig {

    public static final String HOST;

    public static final String BASE_URL;

    static {
        // Needs HttpClientManager.init to have run, because getInstance() returns null before
        // that.
        Context context = HttpClientManager.getInstance().context;
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            // An unknown package leaves appInfo null, which selects the default host below.
            appInfo = null;
        }

        HOST = appInfo != null && !StringUtils.isBlank(appInfo.metaData.getString("URL_HOST")) ? appInfo.metaData
                .getString("URL_HOST") : "server.example";

        BASE_URL = "https://" + HOST + "/api/v5/";
    }

    public static String appVersion;

    private static final String PHONE_MODEL;

    private static final String SYSTEM_VERSION;

    static {
        PHONE_MODEL = Build.MODEL != null ? Build.MODEL : "PC";
        // For release 9 on SDK level 28 this gives 9_28.
        SYSTEM_VERSION = Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }

    public static String sessionKey;

    /**
     * A single shared, unsynchronised map that is cleared and refilled in place, so callers
     * holding the returned reference see each refresh.
     */
    private final static Map<String, String> commonParams = new HashMap<>();

    public static void loadAppVersion(Context context, PrefsManager prefsManager) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set before setSessionKey below, because the refresh it triggers copies appVersion into
        // app_revision; a failed lookup leaves an empty string.
        appVersion = pi == null ? "" : pi.versionName;

        //恢复登录信息
        setSessionKey(prefsManager.getString("session_key", null));
    }

    public static void setSessionKey(String sessionKey) {
        ApiConfig.sessionKey = sessionKey;
        refreshCommonParams();
    }

    /**
     * Rebuilds every entry from the current static fields; the session key entry is left out while
     * sessionKey is null, so passing null removes it.
     */
    public static void refreshCommonParams() {
        commonParams.clear();
        commonParams.put("app_revision", appVersion);
        commonParams.put("app_id", "YOUR_APP_ID");
        commonParams.put("platform", "android");
        commonParams.put("system_type", SYSTEM_VERSION);
        commonParams.put("cellphone_type", PHONE_MODEL);
        if (sessionKey != null) {
            commonParams.put("terminal_user_session_key", sessionKey);
        }
    }

    /**
     * Fills the map on first use if nothing has refreshed it yet; the result is the live shared
     * instance.
     */
    public static Map<String, String> getCommonParams() {
        if (commonParams.isEmpty()) {
            refreshCommonParams();
        }
        return commonParams;
    }

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isWifiConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return (networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
