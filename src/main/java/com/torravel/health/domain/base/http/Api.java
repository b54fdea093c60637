/*
 * Holds process-wide request settings: a base URL fixed once at class load from the manifest's
 * URL_HOST metadata (falling back to a default host), device details, and one shared map of public
 * parameters. The static initializer reads ApiConnection.getInstance().context, so
 * ApiConnection.init must run before this class is first touched. init then sets APP_VERSION and
 * the stored session key, and configSessionKey rebuilds the shared map whenever the key changes.
 * getPublicParams hands out that same mutable map rather than a copy.
 */
package com.torravel.health.domain.base.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Api {

    public static final String PUT = "PUT";
    public static final String GET = "GET";
    public static final String POST = "POST";

    public static final String host = "sit-api.example";

    public static String APP_VERSION;
    public static final String APP_ID = "Qing_Niu";
    private static final String PLATFORM = "android";
    private static final String PHONE_MODEL;
    private static final String SYSTEM_VERSION;
    public static final String baseUrl;
    public static String SESSION_KEY;

    private static final Map<String, String> publicParams;

     public static final String server_host;
    static {
        ApiConnection apiConnection = ApiConnection.getInstance();
        Context context = apiConnection.context;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }

        // Uses the default host when the package info could not be read or URL_HOST is empty.
        server_host = (appInfo != null && !StringUtils.isEmpty(appInfo.metaData.getString("URL_HOST")))?appInfo.metaData.getString("URL_HOST"):"sit-api.example";
        baseUrl = "http://" + server_host + "/api/v5/";
        PHONE_MODEL = Build.MODEL != null ? Build.MODEL : "PC";
        // For example, release "9" on SDK 28 gives "9_28".
        SYSTEM_VERSION = Build.VERSION.RELEASE+"_"+Build.VERSION.SDK_INT;
        publicParams = new HashMap<>();
    }

    public static void init(Context context, SpHelper sp) {
        //初始化版本号
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unreadable package info leaves the version as an empty string, so the public
        // parameters still get a value.
        APP_VERSION = pInfo == null ? "" : pInfo.versionName;
        // Rebuilds the public parameters with the saved session key, or without one when none is
        // stored.
        configSessionKey(sp.getString("session_key", null));
        //打印初始化路径
        LogUtils.log("qzx","baseurl = "+baseUrl);
    }

    public static void configSessionKey(String sessionKey){
        SESSION_KEY = sessionKey;
        buildPublicParams();
    }

    public static void buildPublicParams(){
        // Clearing first drops a session key left from an earlier build when SESSION_KEY is now
        // null.
        publicParams.clear();
        publicParams.put("app_revision",APP_VERSION);
        publicParams.put("app_id",APP_ID);
        publicParams.put("platform",PLATFORM);
        publicParams.put("system_type",SYSTEM_VERSION);
        publicParams.put("cellphone_type",PHONE_MODEL);
        if(SESSION_KEY != null)publicParams.put("terminal_user_session_key",SESSION_KEY );
    }

    public static Map<String, String> getPublicParams() {
        // Builds lazily for callers that arrive before init; APP_VERSION and SESSION_KEY may still
        // be null at that point.
        if(publicParams.isEmpty()){
            buildPublicParams();
        }
        return publicParams;
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as available.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
