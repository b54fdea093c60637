package com.torravel.health.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import com.torravel.health.main.view.activity.MainActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.dravanex.wrist.app.WristSendManager;
import com.dravanex.wrist.utils.SyncDataManager;
import com.torravel.health.wristband.util.CurrentWristUtil;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.wrist.WristData;
import com.torravel.foreign.wristband.mapper.WristDataModelMapper;
import com.torravel.health.chart.model.WristDataModel;
import com.torravel.health.wristband.service.NewSynWristDataService;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.wristband.util.WristUtilsKt;
import com.torravel.health.wristband.view.activity.WristSettingActivity;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.view.fragment.ServiceFragment;
import com.torravel.health.measure.model.ble.ScanDevice;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import stubs.backend.MeasureRoutes;
import stubs.device.StandInBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The settings hub, binding the band from the Service tab, and the day's sync with the stand-in band. */
@RunWith(RobolectricTestRunner.class)
public class WristHubSyncTest extends BandRig {

    @Test
    public void hubShowsAndUnbindsTheBandAndTheServiceTabBindsItAgain() throws Exception {
        main.findViewById(R.id.measure_fragment_new_wristSetIv).performClick();
        idle();
        WristSettingActivity hub = open(main, WristSettingActivity.class);
        List<String> shown = texts(hub.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(hub.getString(R.string.firmwareVersion) + ": 12"));
        assertTrue(shown.toString(), shown.contains(hub.getString(R.string.batteryRemaining) + ": 86%"));

        // Unbinding, confirmed in the dialog: the device leaves the account and the band is let go.
        View unbind = withText(hub.getWindow().getDecorView(), hub.getString(R.string.wristbandCancelBind));
        while (!unbind.hasOnClickListeners()) unbind = (View) unbind.getParent();
        // The click opens a confirm dialog; the next step presses the last button in its bar as
        // the confirmation.
        unbind.performClick();
        idle();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_bar);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // The hub finishes itself once the unbind is through, which marks the end of the wait.
        pump(hub::isFinishing, 2000);
        assertTrue(hub.isFinishing());
        // The current band MAC is emptied and no backend device keeps it.
        assertEquals("", CurrentWristUtil.INSTANCE.getCurrentWristMac());
        for (JsonObject d : backend.list("devices")) assertNotEquals(MAC, d.get("mac").getAsString());
        assertFalse(band.isConnected());

        // Bound again as a user binds it: Service tab, 智玩手环, 蓝牙设备, then the band tapped on the search
        // screen (the server's catalogue names the band's model as a band).
        MeasureRoutes.addModel(backend, StandInBand.NAME, "0001", "智玩手环").addProperty("device_type", 1);
        main.findViewById(R.id.serviceLy).performClick();
        idle();
        View service = null;
        // The Service tab's fragment is found by type; its view stays null if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ServiceFragment) service = f.getView();
        withText(service, ServicePresenter.WRIST_BAND).performClick();
        AddDeviceActivity add = open(main, AddDeviceActivity.class);
        ((View) withText(add.getWindow().getDecorView(), "蓝牙设备").getParent()).performClick();
        BindDeviceActivity bind = open(add, BindDeviceActivity.class);
        // Waits until the wave view's private device list, read by reflection, holds the band.
        pump(() -> !devices(bind.bleWaveView).isEmpty(), 3000);
        tapFirstDevice(bind.bleWaveView);
        pump(bind::isFinishing, 3000);
        // The bind screen goes back to the main screen with a plain intent: the one MainActivity that
        // is open takes it (onNewIntent), as its declared launch mode makes Android do.
        Intent back;
        // Skips any other started activities; back is null if no MainActivity intent was queued.
        do {
            back = shadowOf(app).getNextStartedActivity();
        } while (back != null && !MainActivity.class.getName().equals(back.getComponent().getClassName()));
        assertNotNull(back);
        // The launch mode comes from the manifest, so the open MainActivity receives this intent
        // instead of a second one being created.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        JsonObject saved = null;
        for (JsonObject d : backend.list("devices")) if (MAC.equals(d.get("mac").getAsString())) saved = d;
        assertNotNull(backend.list("devices").toString(), saved);
        assertEquals(1, saved.get("device_type").getAsInt());
        assertEquals(MAC, CurrentWristUtil.INSTANCE.getCurrentWristMac());
        // 智玩手环 now opens the band's settings, and the band is connected and synced again.
        band.written.clear();
        withText(service, ServicePresenter.WRIST_BAND).performClick();
        open(main, WristSettingActivity.class);
        pump(() -> band.lastWrite(0x08, 0x02) != null, 6000);
        assertNotNull(heard(), band.lastWrite(0x08, 0x02));
    }

    /**
     * Reads the view's private "devices" field; a missing field or failed access becomes a test
     * failure.
     */
    private static List<?> devices(View wave) {
        try {
            java.lang.reflect.Field f = wave.getClass().getDeclaredField("devices");
            f.setAccessible(true);
            return (List<?>) f.get(wave);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the first device where the search screen's wave view draws it. */
    private static void tapFirstDevice(View wave) {
        // The layout gives the wave view its size, which the bitmap needs; drawing then fills in
        // each device's rect.
        texts(wave.getRootView());
        wave.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.RectF at = ((ScanDevice) devices(wave).get(0)).rect;
        long t = SystemClock.uptimeMillis();
        // Down and up at the rect's centre, 50 ms apart, hit the first drawn device.
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        idle();
    }

    @Test
    public void syncOfTheDayLandsInWristDataAndBackend() throws Exception {
        long userId = CurUser.INSTANCE.getMasterUser().serverId;
        // Day records are keyed by user id and the day's zero timestamp.
        long today = DateUtils.getZeroTimeStamp(new Date());
        // The sync the main screen ran on connecting: the band's 8,000 steps, then uploaded.
        pump(() -> stepsIn(userId, today) == 8000, 2000);
        assertEquals(heard(), 8000, stepsIn(userId, today));
        // The main screen shows the heart rate the band measured (its readings are at the resting 61).
        android.widget.TextView heart = main.findViewById(R.id.measure_fragment_new_heartTv);
        pump(() -> "心率 61bpm".equals(heart.getText().toString()), 2000);
        assertEquals("心率 61bpm", heart.getText().toString());
        // The band's page shows its settings icon, 心率 and 睡眠.
        for (int id : new int[]{R.id.measure_fragment_new_wristSetIv, R.id.measure_fragment_new_heartTv, R.id.measure_fragment_new_sleepTv}) assertTrue(main.findViewById(id).isShown());
        // Registered before the services run so that no success broadcast is missed; the wait then
        // expects one per service start.
        final int[] done = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { done[0]++; }
        }, new IntentFilter("action_syn_wrist_data_success"));
        int starts = runStartedServices();
        pump(() -> done[0] >= starts, 4000);
        assertNotNull(backend.list("wristbands").toString(), uploaded(8000));

        // A later sync, as the measure screen asks for, of the day the band has recorded since.
        final int[] ends = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { ends[0]++; }
        }, new IntentFilter("broadcast_sync_data_end"));
        // The arguments are the steps, deep sleep, light sleep and resting heart rate checked
        // below.
        band.recordDay(3500, 80, 300, 64);
        WristUtilsKt.setWristState(main, 1006);
        pump(() -> ends[0] > 0, 3000);
        // Exactly one end broadcast: the request set off a single sync.
        assertEquals(1, ends[0]);
        pump(() -> stepsIn(userId, today) == 3500, 2000);
        WristData day = WristStore.INSTANCE.loadWristDataByTimestamp(userId, today);
        assertEquals(3500, (int) day.getWalk_step());
        assertEquals(80, (int) day.getDeep_sleep_time());
        assertEquals(300, (int) day.getLight_sleep_time());
        assertEquals(64, (int) day.getRest_heart_rate());

        // Reuses the first receiver's counter for the second round of service starts.
        done[0] = 0;
        int again = runStartedServices();
        pump(() -> done[0] >= again && uploaded(3500) != null, 4000);
        JsonObject up = uploaded(3500);
        assertNotNull(backend.list("wristbands").toString(), up);
        assertEquals(80, up.get("deep_sleep_time").getAsInt());
        // Still one record: the 3500-step upload took the place of the 8000-step one for the same
        // day.
        assertEquals(1, backend.list("wristbands").size());
    }

    @Test
    public void anOfflineDayOfYesterdayUploadsItsSportOnThatDay() throws Exception {
        long userId = CurUser.INSTANCE.getMasterUser().serverId;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's zero timestamp is the key for both the stored day and its upload times.
        long yesterday = DateUtils.getZeroTimeStamp(c.getTime());
        // Yesterday's day, not uploaded yet: 1,200 steps in the half hour from 08:00.
        WristDataModel day = new WristDataModel();
        day.setB_user_id(userId);
        day.setDayTimeStamp(yesterday);
        day.setWalk_step(1200);
        // Minute 480 of the day, 30 minutes, 1200 steps, the 08:00 half hour described above.
        day.setSport_record("480,30,1200;");
        WristStore.INSTANCE.insertOrUpdate(day, WristDataModelMapper.Companion.getTYPE_ALL(), 0);
        // startSyn only queues the service start; runStartedServices then runs it.
        NewSynWristDataService.startSyn(app, userId);
        runStartedServices();
        pump(() -> uploaded(1200) != null, 4000);
        JsonObject up = uploaded(1200);
        assertNotNull(backend.list("wristbands").toString(), up);
        JsonObject sport = up.getAsJsonArray("step_record").get(0).getAsJsonObject();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // 480 minutes after midnight is 08:00 and 480 + 30 = 510 is 08:30, both formatted in the
        // default locale and time zone.
        assertEquals(f.format(new Date(yesterday + 480 * 60_000L)), sport.get("start_time").getAsString());
        assertEquals(f.format(new Date(yesterday + 510 * 60_000L)), sport.get("end_time").getAsString());
    }

    @Test
    public void historySyncWithoutAllDataSetsTheHistoryFlagOnly() throws Exception {
        // A history sync (1005) that asks for only sport, sleep and heart: today's choice stays.
        WristSendManager.getInstance(app).syncHistoryHealthData(false);
        idle();
        assertFalse(SyncDataManager.getInstance().isSyncHistoryAllData());
        assertTrue(SyncDataManager.getInstance().isSyncTodayAllData());
    }

    private static int stepsIn(long userId, long day) {
        WristData d = WristStore.INSTANCE.loadWristDataByTimestamp(userId, day);
        // Returns -1 when no record exists, so the waits can tell a missing day from one with zero
        // steps.
        return d == null ? -1 : d.getWalk_step();
    }

    private JsonObject uploaded(int steps) {
        for (JsonObject d : backend.list("wristbands")) {
            // Returns the first backend record with that step count, or null if none has one.
            if (d.has("step_number") && d.get("step_number").getAsInt() == steps) return d;
        }
        return null;
    }
}
