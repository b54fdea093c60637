/*
 * The Application that starts the app's shared services and tracks app-wide state. onCreate sets
 * up preferences, logging, the http layers, the database session and the image loader, each after
 * what it depends on. It then reads the theme colour, registers the logout receiver and its own
 * activity callbacks, and starts the third-party SDKs only if agreement was stored. The logout
 * receiver and clearUpgradeData share clearSession, which wipes the session from preferences, the
 * http config, the current user and the database. A count of started activities drives the
 * foreground and background broadcasts.
 */
package com.torravel.health.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.bugly.Bugly;

import cn.jpush.android.api.JPushInterface;
import com.torravel.health.chat.model.ChatHelper;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.other.cache.ACache;
import com.torravel.health.domain.other.cache.CacheStore;
import com.torravel.health.domain.other.log.FileBleLogger;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.main.view.activity.GuideActivity;
import com.torravel.health.system.presentation.ThemeColorPresenter;
import com.torravel.health.system.view.receiver.DeviceLocker;
import com.torravel.health.user.model.CurUser;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: sets up preferences, logging, http, the database and the image loader
 * before any screen, holds the theme colour, and turns the "action_user_logout" broadcast into a
 * cleared session and a return to the entrance screen.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * These are local broadcasts. A sender must use LocalBroadcastManager, because a system-wide
     * broadcast with this action does not reach logoutReceiver.
     */
    public static final String ACTION_USER_LOGOUT = "action_user_logout";
    public static final String ACTION_APP_FOREGROUND = "action_app_foreground";
    public static final String ACTION_APP_BACKGROUND = "action_app_background";

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Set at the start of onCreate; the static getters return null before that.
     */
    private static BaseApplication instance;

    /** True once the third-party SDKs have been started, which happens after the user agreed ("is_agree"). */
    public static boolean hasInitSDK = false;

    /** Hands objects between screens without intent extras. */
    public static final Map<String, Object> params = new HashMap<>();

    private int themeColor;
    private int negativeThemeColor;
    private int appMode;
    private int appFlavor;
    private DeviceLocker deviceLocker;
    /**
     * This is a private EventBus instance, not EventBus.getDefault(). Posters and subscribers must
     * both go through getEventBus.
     */
    private final EventBus eventBus = new EventBus();
    private IWXAPI wxApi;
    private IWeiboShareAPI wbApi;
    /**
     * The number of activities between onStart and onStop.
     */
    private int startedActivities;

    public static BaseApplication getAppContext() {
        return instance;
    }

    public static BaseApplication getContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run by the init calls below can already reach
        // getInstance.
        instance = this;

        // SpHelper comes first because Api.init and the DeviceLocker are given this instance.
        SpHelper spHelper = SpHelper.initInstance(this);
        PrefsManager.getInstance(this);
        LogUtils.init(this);
        LogUtils.setBleDebug(new FileBleLogger(this));
        ApiConnection.init(this, ACache.get(this));
        Api.init(this, spHelper);
        HttpClientManager.init(this, CacheStore.getInstance(this));
        ApiConfig.loadAppVersion(this, PrefsManager.getInstance(this));
        // These read the clients built by ApiConnection.init and HttpClientManager.init above, so
        // they must stay after those calls.
        QNApi.Companion.setOkHttpClient(ApiConnection.getInstance().getOkHttpClient());
        ApiClient.Companion.setOkHttpClient(HttpClientManager.getInstance().getClient());
        DbHelper.INSTANCE.init(this);
        // The session is taken only after DbHelper.init.
        DatabaseManager.INSTANCE.useSession(DbHelper.INSTANCE.getDaoSession());
        initImageLoader();

        initThemeColor();
        deviceLocker = new DeviceLocker(this, spHelper);

        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter(ACTION_USER_LOGOUT));
        // The application receives its own activity callbacks, which keep startedActivities up to
        // date.
        registerActivityLifecycleCallbacks(this);

        // The third-party SDKs start only once the user has agreed to the protocol.
        if (spHelper.getBoolean("is_agree", false)) {
            initSDK();
        }
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Starts the third-party SDKs; called once the user has agreed to the protocol and privacy
     * terms. Later calls do nothing.
     */
    public static void initSDK() {
        // The flag is set before any SDK starts, so a call made during the start does nothing.
        // Before onCreate, instance is null and the call returns without setting the flag, so a
        // later call still works.
        if (hasInitSDK || instance == null) return;
        hasInitSDK = true;
        Bugly.init(instance, BUGLY_APP_ID, false);
        JPushInterface.init(instance);
        ChatHelper.INSTANCE.init(instance);
        // A user who is already signed in is reported through mobclickAgentOnProfileSignIn at
        // start.
        if (CurUser.getMasterUser() != null) {
            com.torravel.health.other.utils.ThirdSdkUtils.INSTANCE.mobclickAgentOnProfileSignIn(CurUser.INSTANCE.getMasterAccount());
        }
    }

    /**
     * Reads the chosen theme colour ("theme_color", sky blue by default) and derives the
     * negative (light) colour from it.
     */
    public void initThemeColor() {
        themeColor = SpHelper.getInstance().getInt("theme_color", ThemeColorPresenter.COLOR_VALUE_SKY_BLUE);
        // A light tint of the theme colour: 30% of the colour over white.
        int r = 255 - (255 - Color.red(themeColor)) * 3 / 10;
        int g = 255 - (255 - Color.green(themeColor)) * 3 / 10;
        int b = 255 - (255 - Color.blue(themeColor)) * 3 / 10;
        // Integer division rounds the amount taken off down. A channel of 0 gives 255 - 765 / 10 =
        // 255 - 76 = 179, and 255 stays 255, so pure blue (0, 0, 255) becomes (179, 179, 255).
        negativeThemeColor = Color.rgb(r, g, b);
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getNegativeThemeColor() {
        return negativeThemeColor;
    }

    public DeviceLocker getDeviceLocker() {
        return deviceLocker;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public int getAppMode() {
        return appMode;
    }

    public int getAppFlavor() {
        return appFlavor;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            // Created and registered on first use, then reused; getWbApi works the same way.
            wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
            wxApi.registerApp(WEIXIN_APP_ID);
        }
        return wxApi;
    }

    public IWeiboShareAPI getWbApi() {
        if (wbApi == null) {
            wbApi = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
            wbApi.registerApp();
        }
        return wbApi;
    }

    /**
     * Drops what the previous version left behind: the logged-in session and the local user
     * data. Returns the account that was logged in, so the login screen can sign it in again, or
     * null when there was none.
     */
    public String clearUpgradeData() {
        SpHelper sp = SpHelper.getInstance();
        String account = null;
        // The master user is loaded as the current user first, because its account must be read
        // before clearSession below logs it out.
        if (sp.hasLogin()) {
            CurUser.INSTANCE.initMasterUserAsCurUser(true);
            if (CurUser.getMasterUser() != null) {
                account = CurUser.INSTANCE.getMasterAccount();
            }
        }
        clearSession();
        // An empty account counts as none.
        return account == null || account.length() == 0 ? null : account;
    }

    /** Forgets the logged-in user: session key, current user and the per-user tables. */
    private void clearSession() {
        SharedPreferences.Editor editor = SpHelper.getInstance().getConfigEditor();
        editor.remove("session_key");
        editor.remove("sp_key_login_success");
        // commit writes synchronously, so both keys are gone before the rest of the session is
        // reset.
        editor.commit();
        // Api and ApiConfig each hold the session key, so both are cleared.
        Api.configSessionKey(null);
        ApiConfig.setSessionKey(null);
        CurUser.INSTANCE.logout();
        DbHelper.INSTANCE.clearLogoutData();
    }

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sign-off is reported only if the SDKs were started.
            if (hasInitSDK) {
                com.torravel.health.other.utils.ThirdSdkUtils.INSTANCE.mobclickAgentOnProfileSignOff();
            }
            clearSession();
            if (deviceLocker != null) deviceLocker.release();
            // Back to the entrance (sign-in / register) screen, as the only task.
            Intent guide = GuideActivity.getCallIntent(BaseApplication.this, true);
            // Extras of the logout broadcast are passed on to the entrance screen.
            if (intent.getExtras() != null) guide.putExtras(intent.getExtras());
            // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK
            // removes every activity already open.
            guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(guide);
        }
    };

    // ---- foreground / background ----

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment, so only the step from 0 to 1 started activities sends the foreground
        // broadcast.
        if (startedActivities++ == 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_APP_FOREGROUND));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check keeps the count from going negative. Only the step from 1 to 0 sends the
        // background broadcast.
        if (startedActivities > 0 && --startedActivities == 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_APP_BACKGROUND));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
