/*
 * Drives the band's settings screens the way a user would and checks two things for each screen:
 * the command frames the band receives, and the values kept in the wristband preferences. Each
 * test opens the settings hub from the main screen, picks a row to reach one screen, and then uses
 * touches, switch taps and title-bar saves. It inspects the frames through `band.written`,
 * `lastWrite`, `firstFrame` and `count`, matching on the first two header bytes. The private
 * helpers walk the view tree depth-first, so "first" and list positions follow layout order. The
 * camera tests swap in the `ShutterCamera` shadow, whose static counter and busy flag carry over
 * between tests unless they are reset.
 */
package com.torravel.health.wristband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.widget.ruleview.RulerView;
import com.torravel.health.other.widget.swipeitemview.SwipeItemView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.system.widget.PlaySoundService;
import com.torravel.health.wristband.view.activity.CallReminderActivity;
import com.torravel.health.wristband.view.activity.CameraActivity;
import com.torravel.health.wristband.view.activity.HeartRateTestActivity;
import com.torravel.health.wristband.view.activity.NewHeartRateIntervalActivity;
import com.torravel.health.wristband.view.activity.SetMoreActivity;
import com.torravel.health.wristband.view.activity.WristSetGoalActivity;
import com.torravel.health.wristband.view.activity.WristSettingActivity;
import com.torravel.foreign.wristband.activity.SetSedentaryActivity;
import com.torravel.foreign.wristband.activity.SmartReminderActivity;
import com.torravel.health.wristband.service.InterceptService;
import com.torravel.health.wristband.view.activity.NewAlarmClockActivity;
import com.torravel.health.wristband.view.activity.SetAlarmClockActivity;
import android.support.v7.widget.RecyclerView;

import android.app.Notification;
import android.service.notification.StatusBarNotification;
import org.robolectric.Robolectric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.device.StandInBand;

/** The band's settings screens, each sending its command to the stand-in band and keeping the setting. */
@RunWith(RobolectricTestRunner.class)
public class WristSettingsTest extends BandRig {

    /**
     * Each call clicks the wrist-settings icon on `main` again and opens a new hub, so every
     * screen a test reaches starts from a freshly opened hub.
     */
    private WristSettingActivity hub() {
        main.findViewById(R.id.measure_fragment_new_wristSetIv).performClick();
        idle();
        WristSettingActivity hub = open(main, WristSettingActivity.class);
        texts(hub.getWindow().getDecorView());
        return hub;
    }

    /** Clicks the hub row with this title and opens the screen it starts. */
    private <A extends Activity> A row(WristSettingActivity hub, int title, Class<A> type) {
        // Matches the row by its localized title string rather than a view id, so the row must
        // show exactly that text.
        clickText(hub, hub.getString(title));
        return open(hub, type);
    }

    /**
     * Climbs from the view holding the text up through its parents until one has a click listener.
     * The text must therefore sit inside some clickable ancestor.
     */
    private static void clickText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The title bar's save (right) icon. */
    private static void save(Activity a) throws InterruptedException {
        // Some screens wire their save action to the title bar's right icon and others to a
        // separate `rightImage` view. The fallback is used only when the title bar icon has no
        // listener.
        View right = ((TitleBar) a.findViewById(R.id.titleBar)).getRightIv();
        if (!right.hasOnClickListeners()) right = a.findViewById(R.id.rightImage);
        right.performClick();
        // The condition never holds, so the helper waits out the full 300 ms and gives the save's
        // follow-up work and the band's answer time to run.
        pump(() -> false, 300);
    }

    private static void tap(View v) {
        tapAt(v, 10);
    }

    /**
     * Sends a down and an up at the same instant at (x, 10) in the view's own coordinates, which
     * is a tap with no movement. `tap` uses x = 10, near the left edge.
     */
    private static void tapAt(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    /**
     * Collects switches depth-first in child order, parents before children. Index 0 is the
     * topmost switch in layout order, and the tests rely on this when they pick a switch by its
     * position.
     */
    private static List<SwitchButton> switches(View v, List<SwitchButton> into) {
        if (v instanceof SwitchButton) into.add((SwitchButton) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) switches(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Fails the test outright when the screen has no switch, rather than returning null.
     */
    private static SwitchButton firstSwitch(Activity a) {
        List<SwitchButton> all = switches(a.getWindow().getDecorView(), new ArrayList<>());
        assertFalse(all.isEmpty());
        return all.get(0);
    }

    private static SpHelper sp() {
        return SpHelper.getInstance();
    }

    /**
     * Walks through four screens in sequence: call reminder, sedentary reminder, app
     * notifications, then alarms. Later steps reuse the band's frame log, so the log is cleared
     * where a check needs only the newer frames.
     */
    @Test
    public void remindersReachTheBandAndAreKept() throws Exception {
        // Incoming call: switched on and saved, then a ringing phone goes to the band as 05 01.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The delay slid to its end (30 s) is the one the ringing phone waits before telling the band.
        CallReminderActivity call = row(hub(), R.string.wristbandSetIncomingCall, CallReminderActivity.class);
        tap(firstSwitch(call));
        texts(call.getWindow().getDecorView());
        // Touching the seek bar at its full width puts the delay at its maximum, which the step's
        // comment gives as 30 s.
        tapAt(call.seekBar, call.seekBar.getWidth());
        save(call);
        assertTrue(sp().getWristbandBoolean("key_call_phone_status", false));
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13912345678"));
        // Advancing 29 s stays just short of the 30 s delay, so no ringing frame may exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(band.lastWrite(0x05, 0x01));
        // The extra 1.5 s wait crosses the 30 s mark. For example, 29 s plus 1.5 s is 30.5 s,
        // which gives the delayed write time to go out.
        pump(() -> band.lastWrite(0x05, 0x01) != null, 1500);
        byte[] ring = band.lastWrite(0x05, 0x01);
        assertNotNull(ring);
        // ISO-8859-1 turns every byte into exactly one character, so the ASCII digits of the
        // number can be found whatever the other bytes of the frame hold.
        assertTrue(new String(ring, StandardCharsets.ISO_8859_1).contains("13912345678"));

        // Sedentary reminder: switched on and saved; kept once the band has answered.
        SetSedentaryActivity sedentary = row(hub(), R.string.wristbandSetSedentaryReminder, SetSedentaryActivity.class);
        tap(firstSwitch(sedentary));
        save(sedentary);
        pump(sedentary::isFinishing, 1000);
        assertNotNull(band.lastWrite(0x03, 0x20));
        assertTrue(sedentary.isFinishing());
        assertTrue(sp().getWristbandBoolean("key_wrist_set_sedentary_status", false));

        // App notifications: the master and WeChat switches on; a WeChat message reaches the band as 05 03.
        SmartReminderActivity smart = row(hub(), R.string.wristbandSetSmartReminders, SmartReminderActivity.class);
        tap(firstSwitch(smart));
        texts(smart.getWindow().getDecorView());
        // Index 0 is the master switch tapped just above. Index 2 is the third switch in layout
        // order, which the step's comment calls the messaging-app switch.
        tap(switches(smart.getWindow().getDecorView(), new ArrayList<>()).get(2));
        assertTrue(sp().getWristbandBoolean("key_intelligent_reminder", false));
        assertTrue(sp().getWristbandBoolean("key_intelligent_reminder_wechat", false));
        // An SMS: with the SMS switch on too, the newest message reaches the band as 05 03 type 1.
        tap(switches(smart.getWindow().getDecorView(), new ArrayList<>()).get(1));
        assertTrue(sp().getWristbandBoolean("key_intelligent_reminder_sms", false));
        // Puts a message in the SMS inbox. `notifyChange` on the inbox URI then tells any content
        // observer registered there that the inbox has changed.
        SmsInbox.arrive("10086", "balance low");
        app.getContentResolver().notifyChange(android.net.Uri.parse("content://sms/inbox"), null);
        pump(() -> firstFrame(0x05, 0x03) != null, 500);
        byte[] sms = firstFrame(0x05, 0x03);
        assertNotNull(heard(), sms);
        // `firstFrame` has already required byte 3 to be 1. Byte 4 carries the message type, which
        // is 1 for an SMS here and 3 for the app notification below.
        assertEquals(1, sms[4]);
        assertTrue(new String(sms, StandardCharsets.UTF_8).contains("balance"));
        // Clearing the log means the later 05 03 checks can only see frames sent because of the
        // posted notification.
        band.written.clear();
        // The listener service is created directly and fed notifications by hand, so the test does
        // not depend on the system binding a notification listener.
        InterceptService listener = Robolectric.buildService(InterceptService.class).create().get();
        Notification message = new Notification.Builder(app, "msg").setContentTitle("Lin").setContentText("lunch at one?")
                .setWhen(System.currentTimeMillis()).build();
        // Builds the notification record with id 1, no tag and uid and pid of 0. The second
        // notification uses id 2, so the two never share an identity.
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, message,
                android.os.Process.myUserHandle(), null, System.currentTimeMillis()));
        // The wait ends on any 05 03 frame, but the check reads the last frame whose byte 3 is 1.
        pump(() -> band.lastWrite(0x05, 0x03) != null, 500);
        byte[] msg = firstFrame(0x05, 0x03);
        assertNotNull(heard(), msg);
        assertEquals(3, msg[4]);
        assertTrue(new String(msg, StandardCharsets.UTF_8).contains("lunch"));
        // A sender's name the messaging app set in bold reaches the band too.
        band.written.clear();
        android.text.SpannableString from = new android.text.SpannableString("Lin");
        // The bold span covers all three characters of the title, so the whole sender name is
        // styled text rather than a plain string.
        from.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 3, 0);
        message = new Notification.Builder(app, "msg").setContentTitle(from).setContentText("ok")
                .setWhen(System.currentTimeMillis()).build();
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 2, null, 0, 0, message,
                android.os.Process.myUserHandle(), null, System.currentTimeMillis()));
        pump(() -> band.lastWrite(0x05, 0x03) != null, 500);
        assertTrue(heard(), new String(firstFrame(0x05, 0x03), StandardCharsets.UTF_8).contains("Lin"));

        // Alarms: saving sends each alarm (2005) and keeps them once the band has answered.
        NewAlarmClockActivity alarms = row(hub(), R.string.wristbandSetSmartAlarmReminders, NewAlarmClockActivity.class);
        texts(alarms.getWindow().getDecorView());
        RecyclerView list = recycler(alarms.getWindow().getDecorView());
        // The second alarm deleted: a finger slides it open and taps 删除; once the band has answered, the rebuilt
        // list comes back with every row closed, the third alarm's (now in the second's row) too.
        SwipeItemView second = (SwipeItemView) list.getChildAt(2);
        // Slides 150 px leftwards from 10 px inside the row's right edge, which opens the row's
        // hidden actions.
        finger(alarms, second, second.getWidth() - 10, second.getWidth() - 160);
        pump(() -> false, 300);
        View delete = withText(second, "删除");
        finger(alarms, delete, delete.getWidth() / 2f, delete.getWidth() / 2f);
        pump(() -> alarms.getModels().size() == 2, 1000);
        // After the delete, the alarm in position 1 still carries index 2, so the rebuilt list
        // keeps each alarm's own index instead of renumbering.
        assertEquals(2, alarms.getModels().get(1).index);
        idle();
        // Only `SwipeItemView` children are checked, which skips any non-alarm child in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SwipeItemView) assertFalse(((SwipeItemView) list.getChildAt(i)).isOpen());
        }
        // The first alarm edited: a weekday picked and saved switches it on.
        // A finger's tap on its row, moving a pixel as a finger does, opens it.
        View row = clickable(list.getChildAt(1));
        // A one-pixel move stays a tap but still sends a move event between down and up.
        finger(alarms, row, row.getWidth() / 2f, row.getWidth() / 2f + 1);
        SetAlarmClockActivity edit = open(alarms, SetAlarmClockActivity.class);
        // The hour wheel, dragged up where it stands on the screen, turns to a later hour.
        android.widget.NumberPicker hour = com.torravel.health.system.FeedbackAddressTest.ofType(edit.findViewById(R.id.pickerContainer),
                android.widget.NumberPicker.class, new ArrayList<>()).get(0);
        int[] at = new int[2];
        hour.getLocationInWindow(at);
        // Drags upward from 80% to 20% of the wheel's height, at the wheel's horizontal middle, in
        // window coordinates.
        drag(edit, at[0] + hour.getWidth() / 2f, at[1] + hour.getHeight() * 0.8f, at[0] + hour.getWidth() / 2f, at[1] + hour.getHeight() * 0.2f);
        int hourShown = hour.getValue();
        assertTrue(hourShown != 7);
        // The weekday toggle is flipped and saved. If the screen stays open, the first flip may
        // have cleared a day that was already set, so it is flipped back and saved again.
        edit.findViewById(R.id.tog_btn_wednesday).performClick();
        idle();
        edit.findViewById(R.id.saveBtn).performClick();
        idle();
        if (!edit.isFinishing()) {
            edit.findViewById(R.id.tog_btn_wednesday).performClick();
            idle();
            edit.findViewById(R.id.saveBtn).performClick();
            idle();
        }
        assertTrue(edit.isFinishing());
        // Hands the edit screen's result to the alarm list under request code 200, just as if the
        // edit screen had returned on its own.
        shadowOf(alarms).callOnActivityResult(200, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Counting before the save lets the check prove that the save itself sent new alarm
        // frames.
        int before = count(0x03, 0x02);
        save(alarms);
        pump(alarms::isFinishing, 1000);
        assertTrue(count(0x03, 0x02) > before);
        // The first alarm (slot 1) reaches the band at the hour its wheel showed.
        byte[] first = null;
        // Keeps the last alarm frame whose byte 2 is 1, which is slot 1. Frames of 5 bytes or
        // fewer are skipped so that byte 5, the hour, exists.
        for (byte[] w : band.written) if (w.length > 5 && w[0] == 0x03 && w[1] == 0x02 && w[2] == 1) first = w;
        assertNotNull(heard(), first);
        assertEquals(hourShown, first[5]);
        assertTrue(alarms.isFinishing());
        assertTrue(sp().getWristbandBoolean("key_wrist_alarm_open", false));
    }

    @Test
    public void deletingTheOnlyEnabledAlarmClearsTheAlarmFlag() throws Exception {
        // Stores a single alarm and turns the alarm flag on before the list screen reads its data.
        sp().getWristBandEditor().putString("wrist_band_alarm_0", "0;7;30;true;1,1,1,1,1,1,1;alarm")
                .putBoolean("key_wrist_alarm_open", true).commit();
        NewAlarmClockActivity alarms = row(hub(), R.string.wristbandSetSmartAlarmReminders, NewAlarmClockActivity.class);
        // With one alarm, child 1 is its row, as in the previous test.
        SwipeItemView only = (SwipeItemView) recycler(alarms.getWindow().getDecorView()).getChildAt(1);
        finger(alarms, only, only.getWidth() - 10, only.getWidth() - 160);
        pump(() -> false, 300);
        View delete = withText(only, "删除");
        finger(alarms, delete, delete.getWidth() / 2f, delete.getWidth() / 2f);
        pump(() -> alarms.getModels().isEmpty(), 1000);
        assertTrue(alarms.getModels().isEmpty());
        // The default here is true, so the check passes only if false was actually written.
        assertFalse(sp().getWristbandBoolean("key_wrist_alarm_open", true));
    }

    /** A finger pressed on v's middle row at x (from its left), moved along it to toX and lifted, on the screen. */
    private static void finger(Activity a, View v, float x, float toX) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The finger moves along the view's vertical middle, converted to window coordinates for
        // the activity.
        float y = at[1] + v.getHeight() / 2f;
        drag(a, at[0] + x, y, at[0] + toX, y);
    }

    /** A finger pressed at (fromX, fromY), moved slowly to (toX, toY) and lifted, on the screen. */
    private static void drag(Activity a, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Ten moves, 100 ms apart, each a tenth of the way. For example, going from x = 0 to x =
        // 150 passes 15, 30, ... 150.
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        // The lift comes 1.6 s after the press, so the gesture reads as slow and is not a fling.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /**
     * Depth-first search that returns the first `RecyclerView` found, or null if the tree has
     * none.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Returns the view itself when it has a listener. Otherwise it returns the first descendant
     * with one, depth-first, or null.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** The last frame with this header that opens a message (part 1). */
    private byte[] firstFrame(int b0, int b1) {
        byte[] found = null;
        for (byte[] w : band.written) {
            // Masking with `0xff` lets header values above 0x7F, such as 0xF0, match even though
            // Java bytes are signed. A later match overwrites an earlier one.
            if (w.length > 4 && (w[0] & 0xff) == b0 && (w[1] & 0xff) == b1 && w[3] == 1) found = w;
        }
        return found;
    }

    private int count(int b0, int b1) {
        int n = 0;
        // The same header match as `firstFrame`, without the part-1 condition.
        for (byte[] w : band.written) if (w.length > 1 && (w[0] & 0xff) == b0 && (w[1] & 0xff) == b1) n++;
        return n;
    }

    @Test
    public void goalAndHeartRateSettingsReachTheBandAndAreKept() throws Exception {
        WristSettingActivity hub = hub();
        // The step ruler (in thousands) dragged to 9: the band gets 9000 steps (03 03, type, little-endian).
        WristSetGoalActivity goal = row(hub, R.string.wristbandSetGoal, WristSetGoalActivity.class);
        RulerView ruler = goal.findViewById(R.id.sportGoalRv);
        texts(goal.getWindow().getDecorView());
        assertTrue(ruler.getHeight() > 0 && goal.findViewById(R.id.sleepGoalRv).getHeight() > 0);
        // The test treats 60 dp, converted to pixels by the screen density, as one ruler step of a
        // thousand steps.
        float unit = 60 * goal.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        // Lifts the finger at an offset of one step per thousand the ruler is away from 9. For
        // example, a ruler at 8 lifts at 500 minus one unit.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500 + (ruler.getValue() - 9) * unit, 10, 0));
        save(goal);
        byte[] frame = band.lastWrite(0x03, 0x03);
        assertNotNull(heard(), frame);
        // Reads bytes 3 to 6 as a little-endian int. For 9000, which is 0x2328, byte 3 is 0x28,
        // byte 4 is 0x23 and the rest are 0.
        assertEquals(9000, (frame[3] & 0xff) | (frame[4] & 0xff) << 8 | (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 24);
        assertEquals(9000, sp().getWristbandInt("key_sport_goal", -1));
        // Opened again and saved untouched, the goal it shows (9000) is the one kept.
        save(row(hub, R.string.wristbandSetGoal, WristSetGoalActivity.class));
        assertEquals(9000, sp().getWristbandInt("key_sport_goal", -1));

        HeartRateTestActivity heart = row(hub(), R.string.wristbandSetHeartRateTest, HeartRateTestActivity.class);
        clickText(heart, heart.getString(R.string.heartRateTestManual));
        save(heart);
        pump(heart::isFinishing, 1000);
        assertArrayEquals(new byte[]{0x03, 0x25, (byte) 0xAA}, band.lastWrite(0x03, 0x25));
        assertEquals(1, sp().getWristbandInt("key_heart_rate_detection", 0));

        // This screen is launched through its own call intent, not through a hub row.
        NewHeartRateIntervalActivity interval = keep(org.robolectric.Robolectric.buildActivity(NewHeartRateIntervalActivity.class,
                NewHeartRateIntervalActivity.Companion.getCallIntent(hub))).setup().get();
        save(interval);
        pump(interval::isFinishing, 1000);
        // The expected frame is derived from whatever maximum was kept, so the test does not fix
        // that value.
        int max = sp().getWristbandInt("key_define_heart_rate_interval_value", -1);
        byte[] sent = band.lastWrite(0x03, 0x24);
        assertNotNull(sent);
        // The double is narrowed to int and then to byte, as in any Java cast. For example, a
        // maximum of 180 gives 153, which becomes the byte -103 on both sides of the check.
        assertEquals((byte) (0.85 * max), sent[4]);
        assertTrue(interval.isFinishing());
    }

    @Test
    public void heartRateLimitSwitchedOffIsKeptOff() throws Exception {
        // The limit starts switched on, so a single tap on the first switch turns it off.
        sp().getWristBandEditor().putBoolean("key_define_heart_rate_interval", true).commit();
        NewHeartRateIntervalActivity interval = keep(Robolectric.buildActivity(NewHeartRateIntervalActivity.class,
                NewHeartRateIntervalActivity.Companion.getCallIntent(app))).setup().get();
        texts(interval.getWindow().getDecorView());
        tap(firstSwitch(interval));
        save(interval);
        assertTrue(interval.isFinishing());
        assertFalse(sp().getWristbandBoolean("key_define_heart_rate_interval", true));
    }

    @Test
    public void liftSwitchFlippedWithBluetoothOffGoesBack() throws Exception {
        WristSettingActivity hub = hub();
        // Climbs from the title to the row that holds the click listener. The lift switch is then
        // searched only within that row.
        View row = withText(hub.getWindow().getDecorView(), hub.getString(R.string.wristbandSetWristIsAlwaysBright));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        SwitchButton lift = switches(row, new ArrayList<>()).get(0);
        // Bluetooth is turned off before the tap. The check then expects the switch to have gone
        // back to off.
        BluetoothAdapter.getDefaultAdapter().disable();
        tap(lift);
        assertFalse(lift.isCheckStatus());
    }

    @Test
    public void storedManualHeartRateTestIsKeptWhenConfirmedUntouched() throws Exception {
        // Manual testing is already stored, so saving without touching anything must still send
        // the manual command.
        sp().getWristBandEditor().putInt("key_heart_rate_detection", 1).commit();
        HeartRateTestActivity heart = row(hub(), R.string.wristbandSetHeartRateTest, HeartRateTestActivity.class);
        save(heart);
        pump(heart::isFinishing, 1000);
        assertArrayEquals(new byte[]{0x03, 0x25, (byte) 0xAA}, band.lastWrite(0x03, 0x25));
        assertEquals(1, sp().getWristbandInt("key_heart_rate_detection", 0));
    }

    @Test
    public void moreSettingsReachTheBandAndTheBandFindsThePhone() throws Exception {
        SetMoreActivity more = row(hub(), R.string.wristbandSetMore, SetMoreActivity.class);
        // In layout order, index 0 is the anti-lost switch (03 21) and index 1 is the find-phone
        // switch (03 26), judging by the frames each tap produces.
        List<SwitchButton> both = switches(more.getWindow().getDecorView(), new ArrayList<>());
        tap(both.get(1));
        pump(() -> band.lastWrite(0x03, 0x26) != null, 500);
        assertArrayEquals(new byte[]{0x03, 0x26, (byte) 0xAA}, band.lastWrite(0x03, 0x26));
        assertTrue(sp().getWristbandBoolean("key_set_find_phone", false));
        tap(both.get(0));
        pump(() -> band.lastWrite(0x03, 0x21) != null, 500);
        assertTrue(sp().getWristbandBoolean("key_set_anti_lost_reminder", false));

        // The band's find-phone key plays the find-phone sound.
        band.pressFindPhone();
        pump(() -> false, 200);
        // Started services are drained in order until the sound service turns up. If none does,
        // `sound` ends up null.
        Intent sound = shadowOf(app).getNextStartedService();
        while (sound != null && !PlaySoundService.class.getName().equals(sound.getComponent().getClassName())) {
            sound = shadowOf(app).getNextStartedService();
        }
        assertNotNull(sound);
        // `Bundle` does not override `equals`, so the extras are compared through their `toString`
        // forms instead.
        assertEquals(PlaySoundService.getCallIntent(app, R.raw.findphone).getExtras().toString(), sound.getExtras().toString());

        // Restart, confirmed in the dialog, goes to the band as F0 01.
        clickText(more, more.getString(R.string.wristbandSetRebootTheDevice));
        // The restart confirmation is taken as the latest dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        View restart = withText(confirm.getWindow().getDecorView(), more.getString(R.string.restart));
        assertNotNull(restart);
        while (!restart.hasOnClickListeners()) restart = (View) restart.getParent();
        restart.performClick();
        pump(() -> band.lastWrite(0xF0, 0x01) != null, 500);
        assertNotNull(band.lastWrite(0xF0, 0x01));

        // A write the phone's Bluetooth stack turns down (busy) holds up none of the writes after it.
        java.lang.reflect.Field link = StandInBand.class.getDeclaredField("gatt");
        link.setAccessible(true);
        ShadowBluetoothGatt gatt = shadowOf((BluetoothGatt) link.get(band));
        // Only the write from the next tap is turned down. Success is restored before the second
        // tap.
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        tap(both.get(1));
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // Clearing the log means a 03 26 frame found afterwards can only come from the second tap.
        band.written.clear();
        tap(both.get(1));
        pump(() -> band.lastWrite(0x03, 0x26) != null, 1500);
        assertNotNull(heard(), band.lastWrite(0x03, 0x26));
    }

    @Test
    public void aToggleTheBandNeverAnsweredIsNotSavedByTheRestartsAnswer() throws Exception {
        SetMoreActivity more = row(hub(), R.string.wristbandSetMore, SetMoreActivity.class);
        java.lang.reflect.Field link = StandInBand.class.getDeclaredField("gatt");
        link.setAccessible(true);
        ShadowBluetoothGatt gatt = shadowOf((BluetoothGatt) link.get(band));
        // The anti-lost toggle's write is turned down, so the band never answers it.
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        tap(firstSwitch(more));
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // Sixteen seconds of looper time pass before the switch is checked, so it must have gone
        // back to off by the time that wait ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(firstSwitch(more).isCheckStatus());
        clickText(more, more.getString(R.string.wristbandSetRebootTheDevice));
        View restart = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), more.getString(R.string.restart));
        while (!restart.hasOnClickListeners()) restart = (View) restart.getParent();
        restart.performClick();
        pump(() -> band.lastWrite(0xF0, 0x01) != null, 500);
        pump(() -> false, 300);
        // A restart answered by the band must not cause the unanswered toggle to be kept as on.
        assertFalse(sp().getWristbandBoolean("key_set_anti_lost_reminder", false));
    }

    @Test
    @Config(shadows = ShutterCamera.class)
    public void bandTakePhotoKeyTakesThePicture() throws Exception {
        // Registers a front-facing camera with the shadow camera list before the camera screen
        // opens.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The picture counter is static, so it is reset to keep counts from earlier tests out of
        // this one.
        ShutterCamera.pictures = 0;
        CameraActivity camera = row(hub(), R.string.wristbandSetTakePictures, CameraActivity.class);
        pump(() -> band.lastWrite(0x06, 0x02) != null, 500);
        // Opening the camera screen alone is expected to send 06 02 00 to the band.
        assertArrayEquals(new byte[]{0x06, 0x02, 0x00}, band.lastWrite(0x06, 0x02));
        band.pressTakePhoto();
        pump(() -> ShutterCamera.pictures > 0, 500);
        // Exactly one picture per key press, and the screen stays open afterwards.
        assertEquals(1, ShutterCamera.pictures);
        assertFalse(camera.isFinishing());
    }

    @Test
    @Config(shadows = ShutterCamera.class)
    public void aCameraThatFailsToOpenLeavesTheScreenUp() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The static busy flag makes the shadow camera behave as if it cannot open.
        ShutterCamera.busy = true;
        try {
            CameraActivity camera = row(hub(), R.string.wristbandSetTakePictures, CameraActivity.class);
            camera.findViewById(R.id.takePhoto).performClick();
            idle();
            assertFalse(camera.isFinishing());
        } finally {
            // Resetting the flag in `finally` keeps a failed check from leaving the camera busy
            // for later tests.
            ShutterCamera.busy = false;
        }
    }
}
