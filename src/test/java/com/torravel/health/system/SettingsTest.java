/*
 * Robolectric tests that drive the system settings screens of a signed-in user and check that each
 * choice survives its screen being destroyed and built again: start page, weigh reminder, voice
 * pack, device PIN, sync and account switches, and theme colour. A separate check covers where
 * each settings row leads. Each test gets its own backend in signIn and stops it in stopBackend,
 * and some tests seed or read its collections directly. Between UI steps the main looper is
 * drained so posted clicks, dialogs and callbacks run before anything is asserted. State kept
 * through SpHelper outlives a test, so the theme tests remove the key they changed.
 */
package com.torravel.health.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.UpgradeActivity;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.view.activity.AboutActivity;
import com.torravel.health.system.view.activity.AccessLocationDescActivity;
import com.torravel.health.system.view.activity.BabyVoiceSetActivity;
import com.torravel.health.system.view.activity.DeviceLockActivity;
import com.torravel.health.system.view.activity.DevicePassWordActivity;
import com.torravel.health.system.view.activity.DevicePassWordSetActivity;
import com.torravel.health.system.view.activity.IndividualThemeActivity;
import com.torravel.health.system.view.activity.KeepSetActivity;
import com.torravel.health.system.view.activity.NormalVoiceSetActivity;
import com.torravel.health.system.view.activity.SynchronousQQActivity;
import com.torravel.health.system.view.activity.UserGuideActivity;
import com.torravel.health.system.view.activity.VoiceSetActivity;
import com.torravel.health.system.widget.PlaySoundService;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.view.activity.Html5Activity;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.widget.alarmreceiver.AlarmReceiver;
import com.torravel.health.other.widget.recyclerview.RecyclerViewPager;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.system.view.activity.AppHomePageActivity;
import com.torravel.health.system.view.activity.WeighRemindActivity;
import com.torravel.health.system.view.fragment.SystemSetActivity;
import com.torravel.health.measure.view.activity.NewMyDeviceActivity;
import com.torravel.health.user.view.activity.AccountManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;

/** Settings of a signed-in user that must hold when their screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The backend for the current test, created in signIn and stopped in stopBackend. Tests write
     * records into its collections (releases, backgrounds, bean records) and read the users
     * collection back.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        // The backend must be listening before sign-in, because the sign-in helper is handed this
        // backend. The port is read from the main manifest rather than chosen here.
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        FeedbackAddressTest.signIn(backend);
    }

    @After
    public void stopBackend() {
        // Every test starts a new backend on the same manifest port, so each one must be stopped
        // before the next test starts.
        backend.stop();
    }

    /**
     * Runs every task on the main looper that is due now; delayed tasks stay queued, which is why
     * typePin advances the clock instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appHomePageKeepsItsChoice() {
        ActivityController<AppHomePageActivity> first = Robolectric.buildActivity(AppHomePageActivity.class).setup();
        // The choice is made by a click; idle lets the posted work and its saving finish before
        // the screen is destroyed.
        first.get().findViewById(R.id.airhealthFly).performClick();
        idle();
        // A full destroy means the next instance must read the choice back from storage, not from
        // this object.
        first.pause().stop().destroy();

        ActivityController<AppHomePageActivity> second = Robolectric.buildActivity(AppHomePageActivity.class).setup();
        // The two check marks are exclusive: after choosing the first frame, only its mark shows.
        assertEquals(View.VISIBLE, second.get().findViewById(R.id.chooseAirhealthIv).getVisibility());
        assertEquals(View.GONE, second.get().findViewById(R.id.chooseMeasureIv).getVisibility());
        // Switching back checks that a later choice overwrites the earlier one, not only that the
        // first one is written.
        second.get().findViewById(R.id.measureFly).performClick();
        idle();
        second.pause().stop().destroy();

        AppHomePageActivity third = Robolectric.buildActivity(AppHomePageActivity.class).setup().get();
        assertEquals(View.VISIBLE, third.findViewById(R.id.chooseMeasureIv).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.chooseAirhealthIv).getVisibility());
    }

    @Test
    public void weighRemindKeepsAnAlarm() {
        ActivityController<WeighRemindActivity> first = Robolectric.buildActivity(WeighRemindActivity.class).setup();
        WeighRemindActivity screen = first.get();
        // Clicking the second reminder slot opens the time-picker dialog, fetched next as the
        // latest dialog.
        screen.findViewById(R.id.onClickTwo).performClick();
        // ButterKnife's click listeners take one tap per frame: let the frame pass.
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The pickers are collected in view-tree order; the asserted "07:45" shows the first is
        // the hour and the second the minute.
        List<NumberPicker> wheels = FeedbackAddressTest.ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(7);
        wheels.get(1).setValue(45);
        picker.findViewById(R.id.confirmBtn).performClick();
        idle();
        // The hour 7 is shown zero-padded, so the slot text is "07:45" and not "7:45".
        assertEquals("07:45", ((TextView) screen.findViewById(R.id.showTimeTv2)).getText().toString());

        // The second slot's alarm goes to AlarmReceiver at the next 07:45.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The expected trigger time comes from the app's own DateUtils.getClockTime for the same
        // clock string, so the two must agree to the millisecond.
        assertEquals(DateUtils.getClockTime("07:45"), alarm.getTriggerAtMs());
        // alarm.operation is a PendingIntent; its saved intent names the component the alarm will
        // reach.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Destroyed here so the rebuilt screen below must restore both the time and the switch.
        first.pause().stop().destroy();

        WeighRemindActivity again = Robolectric.buildActivity(WeighRemindActivity.class).setup().get();
        assertEquals("07:45", ((TextView) again.findViewById(R.id.showTimeTv2)).getText().toString());
        // Setting a time also turns that slot's switch on, and the rebuilt screen keeps it on.
        assertTrue(((SwitchButton) again.findViewById(R.id.switchButton2)).isCheckStatus());
    }

    /** A finger's tap: down and up at once (the switch takes a touch under 100 ms as a tap). */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // The point (5, 5) lies near the view's top-left corner, so it falls inside any view at
        // least 6 px square.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Draining the looper lets the switch's posted click handling and any activity start run
        // before the caller checks.
        idle();
    }

    private static Intent nextStarted(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and returns null when nothing was started.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachSettingsRowSaysWhereItLeads() {
        SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        View screen = set.getWindow().getDecorView();
        // These three switch rows have no target activity; the label itself is the assertion
        // message when one is missing.
        for (String word : new String[]{"接收推送消息", "体重单位用斤", "个性化推荐"}) {
            assertNotNull(word, FeedbackAddressTest.withText(screen, word));
        }
        // LinkedHashMap keeps insertion order, so rows are clicked top to bottom and the first
        // failing label is reported.
        Map<String, Class<?>> rows = new LinkedHashMap<>();
        rows.put("设备管理", NewMyDeviceActivity.class);
        // This label comes from the string resource instead of a literal, so it matches whatever
        // that resource holds.
        rows.put(set.getString(R.string.system_set_keep), KeepSetActivity.class);
        rows.put("账号管理", AccountManagerActivity.class);
        rows.put("使用助手", UserGuideActivity.class);
        rows.put("关于", AboutActivity.class);
        rows.put("称重提醒", WeighRemindActivity.class);
        rows.put("设备密码", DevicePassWordActivity.class);
        rows.put("APP启动首页", AppHomePageActivity.class);
        rows.put("测量声音", VoiceSetActivity.class);
        for (Map.Entry<String, Class<?>> e : rows.entrySet()) {
            // withText finds the label itself; the loop below climbs to the first clickable
            // ancestor, which is the row that carries the listener.
            View row = FeedbackAddressTest.withText(screen, e.getKey());
            while (!row.isClickable()) row = (View) row.getParent();
            row.performClick();
            idle();
            // Taking the intent off the queue keeps one row's start from being read by the next
            // row's check.
            Intent opened = nextStarted(set);
            // A null intent becomes a null class name, so a row that opens nothing fails with its
            // label as the message instead of a NullPointerException.
            assertEquals(e.getKey(), e.getValue().getName(), opened == null ? null : opened.getComponent().getClassName());
        }
    }

    @Test
    public void voicePackIsChosenPlayedAndKept() throws Exception {
        VoiceSetActivity menu = Robolectric.buildActivity(VoiceSetActivity.class).setup().get();
        // The mode row is clicked directly by its text, unlike the rows in the loop above.
        FeedbackAddressTest.withText(menu.getWindow().getDecorView(), "正常模式").performClick();
        idle();
        Intent toNormal = nextStarted(menu);
        assertEquals(NormalVoiceSetActivity.class.getName(), toNormal.getComponent().getClassName());

        // Building with toNormal passes on the extras the menu put in its intent.
        ActivityController<NormalVoiceSetActivity> normal = Robolectric.buildActivity(NormalVoiceSetActivity.class, toNormal).setup();
        // Before any change, this slot shows the default pack name.
        assertEquals("百感交集", ((TextView) normal.get().findViewById(R.id.add_voice_choice)).getText().toString());
        assertNotNull(FeedbackAddressTest.withText(normal.get().getWindow().getDecorView(), "体重减少"));
        assertNotNull(FeedbackAddressTest.withText(normal.get().getWindow().getDecorView(), "体重稳定"));
        ((View) FeedbackAddressTest.withText(normal.get().getWindow().getDecorView(), "体重增加").getParent()).performClick();
        idle();
        Intent toPacks = nextStarted(normal.get());
        assertEquals(BabyVoiceSetActivity.class.getName(), toPacks.getComponent().getClassName());
        // Paused and stopped but not destroyed, so the same instance can be restarted at the end
        // to show the new choice.
        normal.pause().stop();

        BabyVoiceSetActivity packs = Robolectric.buildActivity(BabyVoiceSetActivity.class, toPacks).setup().get();
        RecyclerView rv = packs.findViewById(R.id.voiceBabyRv);
        FeedbackAddressTest.shown(rv);
        View row = FeedbackAddressTest.withText(rv, "喜笑颜开");
        while (row.getParent() != rv) row = (View) row.getParent();
        row.performClick();
        idle();
        // The chosen pack plays at once, from res/raw, through PlaySoundService.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlaySoundService.class.getName(), play.getComponent().getClassName());
        // The default 0 cannot equal a resource id, so a missing extra fails here.
        assertEquals(R.raw.xi_xiao_yan_kai, play.getIntExtra("voice_res_id", 0));
        // ShadowMediaPlayer needs media info for the exact data source the service will use, the
        // android.resource URI built from package name and resource id. Here that is 1500 ms of
        // audio with no preparation delay, so playback can begin at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packs.getPackageName() + "/" + R.raw.xi_xiao_yan_kai),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        org.robolectric.android.controller.ServiceController<PlaySoundService> sound =
                Robolectric.buildService(PlaySoundService.class, play).create().startCommand(0, 1);
        // The player is read from the service's private field "mp" by reflection.
        java.lang.reflect.Field player = PlaySoundService.class.getDeclaredField("mp");
        player.setAccessible(true);
        assertTrue(((android.media.MediaPlayer) player.get(sound.get())).isPlaying());
        sound.destroy();

        // Back on the normal screen the weight-gain voice is the chosen one; the others kept theirs.
        normal.restart().resume();
        idle();
        assertEquals("喜笑颜开", ((TextView) normal.get().findViewById(R.id.add_voice_choice)).getText().toString());
        // Only the weight-gain slot changed; the weight-loss slot still shows the default.
        assertEquals("百感交集", ((TextView) normal.get().findViewById(R.id.reduce_voice_choice)).getText().toString());
    }

    private static void typePin(View screen, String pin) {
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        // Each digit picks its key by c - '0', so '4' clicks keys[4]; the string must hold only
        // the characters 0 to 9.
        for (char c : pin.toCharArray()) screen.findViewById(keys[c - '0']).performClick();
        // The dots clear 300 ms after the fourth digit, and keys count again from then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void devicePinIsSetAndLocks() {
        ActivityController<DevicePassWordActivity> settings = Robolectric.buildActivity(DevicePassWordActivity.class).setup();
        SwitchButton lockSwitch = settings.get().findViewById(R.id.switchButton);
        // The lock starts off for a freshly signed-in user.
        assertFalse(lockSwitch.isCheckStatus());
        // Turning the switch on does not set the lock; it opens the PIN setup screen.
        tap(lockSwitch);
        Intent toSet = nextStarted(settings.get());
        assertEquals(DevicePassWordSetActivity.class.getName(), toSet.getComponent().getClassName());
        // Kept alive so that lockSwitch, found on this instance, can be checked after restart.
        settings.pause().stop();

        DevicePassWordSetActivity set = Robolectric.buildActivity(DevicePassWordSetActivity.class, toSet).setup().get();
        View setView = set.getWindow().getDecorView();
        typePin(setView, "1234");
        // After a first four-digit entry the prompt asks for the PIN again.
        assertEquals("请再次输入", ((TextView) set.findViewById(R.id.topTextView)).getText().toString());
        // A second entry that differs starts over.
        typePin(setView, "1243");
        // The mismatch text appears below the keypad and the screen stays open.
        assertEquals("密码不一致，请重新输入", ((TextView) set.findViewById(R.id.bottomTextView)).getText().toString());
        assertFalse(set.isFinishing());
        // After a mismatch the flow starts from the first entry, so two matching entries are
        // needed before the screen finishes.
        typePin(setView, "1234");
        typePin(setView, "1234");
        assertTrue(set.isFinishing());

        settings.restart().resume();
        // The same switch object now shows on, read back when the screen resumed.
        assertTrue(lockSwitch.isCheckStatus());

        // Home pressed while locked: the next screen shown brings up the lock screen.
        settings.pause().stop();
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" when Home is pressed.
        // Sending it to the application reaches receivers registered there or in the manifest.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        settings.restart().resume();
        // The lock start is read from the application shadow instead of from this activity's
        // shadow.
        Intent toLock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceLockActivity.class.getName(), toLock.getComponent().getClassName());

        // The lock screen lets only the PIN through.
        DeviceLockActivity lock = Robolectric.buildActivity(DeviceLockActivity.class, toLock).setup().get();
        View lockView = lock.getWindow().getDecorView();
        typePin(lockView, "4321");
        // A wrong PIN shows a toast and leaves the lock screen open.
        assertEquals("您输入的密码有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        // Back does not dismiss the lock screen; only the right PIN finishes it.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        typePin(lockView, "1234");
        assertTrue(lock.isFinishing());

        // Turning the switch off drops the PIN.
        tap(lockSwitch);
        // Turning the lock off clears the "lock_flag" preference; the default false makes a
        // missing key count as off too.
        assertFalse(SpHelper.getInstance().getBoolean("lock_flag", false));
        settings.pause().stop().destroy();
        // A fresh settings screen shows the switch off.
        assertFalse(Robolectric.buildActivity(DevicePassWordActivity.class).setup().get().<SwitchButton>findViewById(R.id.switchButton).isCheckStatus());
    }

    @Test
    public void aboutChecksTheVersionAndGuideAnswers() throws Exception {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        List<String> rows = FeedbackAddressTest.shown(guide.findViewById(R.id.userGuideRv));
        // The list text is the assertion message, so a failure shows what rows were there.
        assertTrue(rows.toString(), rows.contains("1、设备屏幕为何不亮？"));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version row shows the app's name and its version, here 1.0.0.
        assertEquals("轻牛 1.0.0", ((TextView) about.findViewById(R.id.versionTv)).getText().toString());
        about.findViewById(R.id.newVersionLy).performClick();
        // The check asks the backend, so its toast comes later; until polls for it, and the assert
        // repeats the check to report the toast text.
        FeedbackAddressTest.until(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        // A release record whose revision, 1.1.0, is above the shown 1.0.0. With it in the
        // backend, the same click leads to the upgrade screen instead of the toast.
        JsonObject release = new JsonObject();
        release.addProperty("revision", "1.1.0");
        release.addProperty("message", "Faster sync");
        release.addProperty("download_url", "http://127.0.0.1/health-1.1.0.apk");
        release.addProperty("message_flag", 0);
        release.addProperty("show_flag", 1);
        backend.collection("app_releases").put("1", release);
        about.findViewById(R.id.newVersionLy).performClick();
        // A one-slot array lets the lambda below keep the intent it found, since a local it
        // captures must be effectively final.
        final Intent[] upgrade = new Intent[1];
        // nextStarted consumes the intent, so it is stored in the same step that tests it.
        FeedbackAddressTest.until(() -> (upgrade[0] = nextStarted(about)) != null);
        assertEquals(UpgradeActivity.class.getName(), upgrade[0].getComponent().getClassName());
    }

    @Test
    public void qqAutoSyncAndKeepKeepTheirSwitches() throws Exception {
        // The master user is made current so the call intent and the server record below refer to
        // the same user.
        CurUser.INSTANCE.initMasterUserAsCurUser();
        Intent intent = SynchronousQQActivity.getCallIntent(RuntimeEnvironment.getApplication(), CurUser.INSTANCE.getMasterUser(), new QQInfoModel());
        ActivityController<SynchronousQQActivity> qq = Robolectric.buildActivity(SynchronousQQActivity.class, intent).setup();
        SwitchButton auto = qq.get().findViewById(R.id.autoSyncSwitchBtn);
        // Auto-sync starts off for this user.
        assertFalse(auto.isCheckStatus());
        tap(auto);
        // The default 0 means a missing preference never counts as on.
        FeedbackAddressTest.until(() -> SpHelper.getInstance().getInt("auto_sync_qq_flag", 0) == 1);
        assertEquals("开启了qq健康数据自动同步", ShadowToast.getTextOfLatestToast());
        long userId = CurUser.INSTANCE.getMasterUser().serverId;
        // The server copy agrees: the user record, keyed by the master user's server id as a
        // string, holds flag 1.
        assertEquals(1, backend.collection("users").get(String.valueOf(userId)).get("auto_sync_qq_flag").getAsInt());
        qq.pause().stop().destroy();
        SynchronousQQActivity again = Robolectric.buildActivity(SynchronousQQActivity.class, intent).setup().get();
        SwitchButton autoAgain = again.findViewById(R.id.autoSyncSwitchBtn);
        // The rebuilt screen reads the flag back and shows the switch on.
        assertTrue(autoAgain.isCheckStatus());
        tap(autoAgain);
        // The default here is 1, so only a stored 0, not a missing key, ends the wait.
        FeedbackAddressTest.until(() -> SpHelper.getInstance().getInt("auto_sync_qq_flag", 1) == 0);
        assertEquals("关闭了qq健康数据自动同步", ShadowToast.getTextOfLatestToast());

        // Keep: the switch shows the kept state; turning it on asks Keep's consent page.
        SpHelper.getInstance().getConfigEditor().putBoolean("key_keep_set", true).commit();
        ActivityController<KeepSetActivity> keep = Robolectric.buildActivity(KeepSetActivity.class).setup();
        // The first SwitchButton in view-tree order is the only one this check relies on.
        SwitchButton keepSwitch = FeedbackAddressTest.ofType(keep.get().getWindow().getDecorView(), SwitchButton.class, new ArrayList<>()).get(0);
        assertTrue(keepSwitch.isCheckStatus());
        // Turned off without a tap first, so the tap below is a change from off to on.
        keepSwitch.setChecked(false);
        tap(keepSwitch);
        Intent consent = nextStarted(keep.get());
        // Turning it on opens the authorization page in a browser as a VIEW intent, not inside the
        // app.
        assertEquals(Intent.ACTION_VIEW, consent.getAction());
        assertTrue(consent.getDataString(), consent.getDataString().startsWith("https://open.gotokeep.com/v1/oauth2/authorize?"));
        // The page returns a code to the redirect URI, which lands on this screen. Keep's stand-in refuses
        // the code: the token exchange fails and Keep is kept off.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(consent.getData().getQueryParameter("redirect_uri") + "?code=abc"));
        // resolveActivity confirms the manifest routes that redirect URI to this settings screen.
        assertEquals(KeepSetActivity.class.getName(), keep.get().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // The intent is delivered to the stopped instance through newIntent, as it would be when
        // the browser hands control back.
        keep.pause().stop().newIntent(back);
        // The default true makes only a stored false end the wait.
        FeedbackAddressTest.until(() -> !SpHelper.getInstance().getBoolean("key_keep_set", true));
        keep.restart().resume();
        assertFalse(keepSwitch.isCheckStatus());
        // The token is stored as an empty string; the default null would fail this check.
        assertEquals("", SpHelper.getInstance().getString("key_keep_token", null));
        keep.pause().stop().destroy();
    }

    @Test
    public void webPagesOpenAsTheAppStartsThem() {
        // A banner's page loads with the status bar height and the time added to its query.
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class,
                Html5Activity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/h5/plan.html?id=7")).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The original query, id=7, is kept, and the two parameters follow it in that order, each
        // as digits only.
        assertTrue(loaded, loaded.matches("http://127\\.0\\.0\\.1/h5/plan\\.html\\?id=7&NavAndStatusBarHeight=\\d+&timeStamp=\\d+"));

        // Location refused on the add-device screen: this one tells why, links the BLE page and opens the app's settings.
        AccessLocationDescActivity desc = Robolectric.buildActivity(AccessLocationDescActivity.class,
                AccessLocationDescActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView why = desc.findViewById(R.id.location_desc_tv);
        // The description text is a Spanned, and its first URLSpan holds the BLE page link.
        assertEquals("https://source.android.com/devices/bluetooth/ble", ((Spanned) why.getText()).getSpans(0, why.length(), URLSpan.class)[0].getURL());
        desc.findViewById(R.id.agreeBtn).performClick();
        Intent settings = nextStarted(desc);
        // Agreeing opens this app's details page in system settings, and the description screen
        // finishes.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + desc.getPackageName(), settings.getDataString());
        assertTrue(desc.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void themeColourIsChosenAndKept() throws Exception {
        ActivityController<IndividualThemeActivity> first = Robolectric.buildActivity(IndividualThemeActivity.class).setup();
        final RecyclerView pager = first.get().findViewById(R.id.contentRyVp);
        // The colour pages load asynchronously; at least six must be in the adapter before the
        // pager can move.
        FeedbackAddressTest.until(() -> pager.getAdapter().getItemCount() >= 6);
        assertTrue(pager.getAdapter().getItemCount() >= 6);
        // The default 0 covers a first run with no colour stored yet.
        int before = SpHelper.getInstance().getInt("theme_color", 0);
        // A swipe to the next page settles there and picks its colour.
        pager.smoothScrollToPosition(1);
        // Waits for the settled page to store its colour; the stored value must differ from the
        // one before.
        FeedbackAddressTest.until(() -> SpHelper.getInstance().getInt("theme_color", 0) != before);
        int chosen = SpHelper.getInstance().getInt("theme_color", 0);
        assertNotEquals(before, chosen);
        // Destroyed so the next instance has to read the colour from storage.
        first.pause().stop().destroy();

        // Opened again, the pager starts on the kept colour.
        IndividualThemeActivity second = Robolectric.buildActivity(IndividualThemeActivity.class).setup().get();
        // themeColorModels is private; it stays null until the screen's colour list has loaded,
        // which the wait below relies on.
        java.lang.reflect.Field models = IndividualThemeActivity.class.getDeclaredField("themeColorModels");
        models.setAccessible(true);
        FeedbackAddressTest.until(() -> {
            // setAccessible(true) was called, so this catch only turns a checked exception into an
            // error the lambda may throw.
            try { return models.get(second) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); }
        });
        assertEquals(chosen, second.getThemeColor());
        // The kept colour is the first model in the rebuilt list, which is how the pager starts on
        // it.
        assertEquals(chosen, ((List<IndividualColorModel>) models.get(second)).get(0).colorInt);
        // SpHelper outlives this test's application: the tests after this one keep the default colour.
        SpHelper.getInstance().getConfigEditor().remove("theme_color").commit();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unlockedThemeCardIsTheOneBought() throws Exception {
        // Two backgrounds for sale, and beans enough for them.
        for (int id : new int[]{901, 902}) {
            JsonObject color = new JsonObject();
            color.addProperty("r", 10);
            color.addProperty("g", 20);
            color.addProperty("b", id - 800);
            JsonObject background = new JsonObject();
            background.addProperty("data_id", id);
            background.addProperty("txt", "bg" + id);
            background.addProperty("file_url", "");
            background.addProperty("bean_count", 10);
            background.add("color", color);
            background.addProperty("updated_at", "2026-01-01 00:00:0" + (id - 900));
            backend.collection("personal_backgrounds").put(String.valueOf(id), background);
        }
        CurUser.INSTANCE.initMasterUserAsCurUser();
        JsonObject beans = new JsonObject();
        // The bean record belongs to the master user by server id, with bean type 0.
        beans.addProperty("user_id", CurUser.INSTANCE.getMasterUser().serverId);
        beans.addProperty("bean_type", 0);
        beans.addProperty("bean_count", 50);
        backend.collection("bean_records").put("9001", beans);

        IndividualThemeActivity screen = Robolectric.buildActivity(IndividualThemeActivity.class).setup().get();
        final RecyclerViewPager pager = screen.findViewById(R.id.contentRyVp);
        java.lang.reflect.Field field = IndividualThemeActivity.class.getDeclaredField("themeColorModels");
        field.setAccessible(true);
        // At least eight pages: six, as in the colour test, plus the two seeded backgrounds.
        FeedbackAddressTest.until(() -> pager.getAdapter().getItemCount() >= 8);
        List<IndividualColorModel> models = (List<IndividualColorModel>) field.get(screen);
        // The second locked card, the last one, is bought.
        int last = models.size() - 1;
        IndividualColorModel bought = models.get(last);
        IndividualColorModel other = models.get(last - 1);
        // isExchangeOrNot is 0 for both seeded cards, so both start locked.
        assertEquals(0, bought.isExchangeOrNot);
        assertEquals(0, other.isExchangeOrNot);
        // Scroll and idle before asking for the holder; findViewHolderForAdapterPosition returns
        // null for an item that has not been laid out.
        pager.scrollToPosition(last);
        idle();
        View card = pager.findViewHolderForAdapterPosition(last).itemView;
        for (TextView t : FeedbackAddressTest.ofType(card, TextView.class, new ArrayList<>())) {
            // getText returns a CharSequence, so contentEquals compares it with the button label
            // whatever its type.
            if ("启用".contentEquals(t.getText())) t.performClick();
        }
        // The wait is on the model object itself, whose flag changes to 1 once the purchase goes
        // through.
        FeedbackAddressTest.until(() -> bought.isExchangeOrNot == 1);
        idle();
        // The bought card shows unlocked, the other stays locked, and the pager stays on the bought one.
        assertEquals(0, pager.getAdapter().getItemViewType(models.indexOf(bought)));
        assertEquals(1, pager.getAdapter().getItemViewType(models.indexOf(other)));
        FeedbackAddressTest.until(() -> pager.getCurrentPosition() == models.indexOf(bought));
        assertEquals(models.indexOf(bought), pager.getCurrentPosition());
        // Removed for the same reason as at the end of the colour test.
        SpHelper.getInstance().getConfigEditor().remove("theme_color").commit();
    }
}
