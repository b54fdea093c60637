package com.torravel.health.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.other.log.FileBleLogger;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.activity.UpgradeActivity;
import com.torravel.health.measure.nativeview.activity.RequestActivity;
import com.torravel.health.system.FeedbackAddressTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.MainRoutes;
import stubs.backend.ServiceStatusStandIn;

/** Pushed notices and the self-update, on a signed-in user's main screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeUpgradeTest {

    private MainSupport s;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        s = MainSupport.signedIn();
        // Consent given: the push service runs.
        BaseApplication.hasInitSDK = false;
        BaseApplication.initSDK();
    }

    @After
    public void close() {
        // Turning BLE debug off here keeps a test that switched it on from leaking into the next
        // one, whose first ble_debug check expects LogUtils.BLE_DEBUG to be false.
        LogUtils.initBleDebug(false);
        s.close();
    }

    @Test
    public void pushedNoticeOpensRequestInFrontAndNotifiesBehindAndBleDebugTurnsOnLogUpload() throws Exception {
        MainActivity main = s.startMain();

        // In front: the notice opens RequestActivity with its text, code and type.
        assertTrue(JPushInterface.deliver(app, "请确认测量数据", "{\"push_type\":\"notice\",\"push_code\":\"7\"}"));
        // Delivery is handled asynchronously, so the test waits for a queued activity start; peek
        // leaves that intent in the queue for the next line to take.
        MainSupport.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertNotNull(request);
        assertEquals(RequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("请确认测量数据", request.getStringExtra("key_data"));
        assertEquals("7", request.getStringExtra("key_code"));
        assertEquals("notice", request.getStringExtra("key_type"));

        // Behind: the same kind of push shows a notification instead.
        inBackground(true);
        JPushInterface.deliver(app, "您有新的提醒", "{\"push_type\":\"notice\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainSupport.until(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, so the earlier foreground notice must not have posted one as
        // well.
        assertEquals(1, shown.size());
        assertEquals("您有新的提醒", shadowOf(shown.get(0)).getContentText().toString());

        // A ble_debug push switches BLE logging on from the next start; a later one in front uploads what was logged.
        assertFalse(LogUtils.BLE_DEBUG);
        JPushInterface.deliver(app, "", "{\"push_type\":\"ble_debug\"}");
        // The first ble_debug push only stores the enable flag in SpHelper; BLE_DEBUG stays off
        // until LogUtils.init reads that flag, which stands in for the next app start.
        MainSupport.until(() -> SpHelper.getInstance().getBoolean(LogUtils.KEY_BLE_DEBUG_ENABLE, false));
        LogUtils.init(app);
        assertTrue(LogUtils.BLE_DEBUG);
        LogUtils.saveBleLog("scan started");
        // Back in front for the second ble_debug push, which is the case that uploads the log.
        inBackground(false);
        // Counting uploads before the push lets the wait detect a new one, whatever uploads
        // earlier steps left behind.
        int before = FileBleLogger.uploads().size();
        JPushInterface.deliver(app, "", "{\"push_type\":\"ble_debug\"}");
        MainSupport.until(() -> FileBleLogger.uploads().size() > before);
        List<String> uploads = FileBleLogger.uploads();
        // The newest upload must contain the line logged after BLE debug came on.
        assertTrue(uploads.get(uploads.size() - 1).contains("scan started"));
        // ble_debug pushes show nothing and open nothing.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newerVersionLeadsToUpgradeWhichDownloadsThePackageForTheInstaller() throws Exception {
        // Fixed bytes let the last check compare the downloaded file byte for byte with the
        // package the backend served.
        byte[] apk = "PK fake package of 99.0.0".getBytes(StandardCharsets.UTF_8);
        MainRoutes.addRelease(s.backend, s.port, "99.0.0", "修复了若干问题", apk);
        MainActivity main = s.startMain();

        // The network comes up: the listener asks for the newest version and opens the upgrade.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A one-element array lets the lambda keep the intent it matched. startedOf consumes
        // intents from the queue, so it cannot be called again to fetch the same intent.
        Intent[] upgrade = new Intent[1];
        MainSupport.until(() -> (upgrade[0] = startedOf(main, UpgradeActivity.class.getName())) != null);
        assertNotNull(upgrade[0]);
        // Robolectric only records the start, so the upgrade screen is built here from the
        // recorded intent.
        UpgradeActivity screen = s.start(UpgradeActivity.class, upgrade[0]);
        assertEquals("修复了若干问题", ((android.widget.TextView) screen.findViewById(R.id.contentTv)).getText().toString());

        // Confirm starts the download; the test then waits for the install intent that follows it.
        screen.findViewById(R.id.confirmBtn).performClick();
        Intent[] install = new Intent[1];
        MainSupport.until(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull(install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data is a file path. Reading that file back proves it holds the package
        // bytes and not some other response body.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void packageTheFileHostLacksFailsTheDownloadInsteadOfInstallingTheErrorPage() throws Exception {
        // addRelease returns the package's URL, which is used below to build a path the file host
        // does not serve.
        String url = MainRoutes.addRelease(s.backend, s.port, "99.0.0", "修复了若干问题", "PK".getBytes(StandardCharsets.UTF_8));
        // The release points at a package the file host doesn't hold: it answers 404.
        for (com.google.gson.JsonObject release : s.backend.collection("app_releases").values()) {
            release.addProperty("download_url", url + ".missing");
        }
        MainActivity main = s.startMain();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] upgrade = new Intent[1];
        MainSupport.until(() -> (upgrade[0] = startedOf(main, UpgradeActivity.class.getName())) != null);
        UpgradeActivity screen = s.start(UpgradeActivity.class, upgrade[0]);

        screen.findViewById(R.id.confirmBtn).performClick();
        // A failed download must end with the screen finishing and a toast, and no install intent
        // may be queued.
        MainSupport.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("下载文件失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void notNowKeepsTheSameUpdateFromBeingOfferedAgain() throws Exception {
        MainRoutes.addRelease(s.backend, s.port, "99.0.0", "修复了若干问题", "PK".getBytes(StandardCharsets.UTF_8));
        MainActivity main = s.startMain();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] upgrade = new Intent[1];
        MainSupport.until(() -> (upgrade[0] = startedOf(main, UpgradeActivity.class.getName())) != null);
        UpgradeActivity screen = s.start(UpgradeActivity.class, upgrade[0]);
        assertEquals("暂不升级", ((android.widget.Button) screen.findViewById(R.id.cancelBtn)).getText().toString());
        // The cancel button finishes the screen at once, so no wait is needed before the check.
        screen.findViewById(R.id.cancelBtn).performClick();
        assertTrue(screen.isFinishing());

        // The next start asks again and offers nothing.
        MainActivity again = s.startMain();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // until returns false when its condition never held within its wait. The same 99.0.0
        // release is still on the backend, so only the earlier refusal can explain no upgrade
        // start.
        assertFalse(MainSupport.until(() -> startedOf(again, UpgradeActivity.class.getName()) != null));
    }

    @Test
    public void closedServiceShowsItsNoticeOnTheMainScreen() throws Exception {
        // The status monitor reports the app's service (the backend's host) closed.
        ServiceStatusStandIn.set(Api.server_host, 1, "服务器维护中，请稍后再试");
        s.startMain();
        MainSupport.until(() -> noticeShown("服务器维护中，请稍后再试"));
        assertTrue(noticeShown("服务器维护中，请稍后再试"));
    }

    /**
     * Walks every dialog Robolectric recorded as shown. Only dialogs still showing whose view tree
     * contains the text count, as found by FeedbackAddressTest.withText.
     */
    private static boolean noticeShown(String notice) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && FeedbackAddressTest.withText(d.getWindow().getDecorView(), notice) != null) return true;
        }
        return false;
    }

    /**
     * Drains the started-activity queue until an intent for the named class appears, and returns
     * it. Intents for other screens queued before it are discarded, intents with no component are
     * skipped, and null means none matched.
     */
    private static Intent startedOf(MainActivity main, String name) {
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && name.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** The app's process as Android lists it: in front, or behind (no screen shown). */
    private void inBackground(boolean behind) {
        // A single entry under the app's process name replaces whatever process list the shadow
        // held before, so only the requested importance is reported.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app.getPackageName();
        p.importance = behind ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }
}
