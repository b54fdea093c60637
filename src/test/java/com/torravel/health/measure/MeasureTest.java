/*
 * Robolectric tests that drive the app's measuring screens end to end against an in-process
 * backend and a simulated Bluetooth scale: binding a scale from the Measure tab or the search
 * screen, live and stable weighings, family and baby measurements, a manual record, Wi-Fi and
 * SmartLink setup, pushed Wi-Fi measurements and unclaimed ones. Each test gets a fresh
 * MeasureSupport before it runs, which wipes preferences and device tables, grants the Bluetooth
 * and location permissions, starts the backend and signs a user in. Screens are built by hand from
 * the intents the app started, and each one is passed through keep so that close can tear it down.
 * Time only advances through idle and until, and until also runs any sync service the app started.
 * Outcomes are read back from the backend's lists, the local store, the scale's received settings
 * and private view fields.
 */
package com.torravel.health.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.fragment.MeasureFragment;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.nativeview.activity.UnKnownMeasureDataActivity;
import com.torravel.health.measure.view.activity.BabyMeasureActivity;
import com.torravel.health.measure.view.activity.FamilyMeasureActivity;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.torravel.health.user.view.fragment.AddUserActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.view.activity.NativeWifiScaleActivity;
import com.torravel.health.measure.view.activity.PairNetScaleActivity;
import com.torravel.health.measure.view.activity.PairTipsActivity;
import com.torravel.health.measure.nativeview.activity.MatchNetworkActivity;
import com.torravel.health.measure.nativeview.activity.PairNetWifiActivity;
import com.torravel.health.measure.nativeview.activity.RegisterWeightWifiActivity;
import com.torravel.health.measure.nativeview.activity.RequestActivity;
import com.torravel.health.base.BaseApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import com.torravel.health.measure.view.activity.PairExceptionActivity;
import com.torravel.health.measure.widget.BleWaveView;
import com.torravel.health.measure.model.ble.ScanDevice;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.user.model.CurUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import stubs.backend.Backend;
import stubs.backend.MeasureRoutes;
import stubs.device.StandInScale;

/** Measuring on the Measure tab with the stand-in scale. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    /**
     * Replaced for every test; it owns the backend and the list of kept screens that tearDown
     * destroys.
     */
    private MeasureSupport app;

    /**
     * Constructing the helper signs in PHONE and throws an AssertionError if sign-in has not
     * completed after 100 steps of 100 ms.
     */
    @Before
    public void signIn() throws Exception {
        // Must run before any screen is built, because it clears the preferences, the device and
        // measurement tables and the scan service's static state left behind by an earlier test.
        app = new MeasureSupport();
    }

    /**
     * close destroys each kept screen (only destroying the ones pauseAll already stopped), then in
     * a finally block logs out, clears preferences and stops the backend, so the cleanup still
     * happens if a screen fails to close.
     */
    @After
    public void tearDown() {
        // Screens that finished themselves throw when paused; close swallows those exceptions and
        // carries on with the rest.
        app.close();
    }

    /**
     * Native graphics, so the icon bitmap whose pixels are read below, and the view locations,
     * come from real drawing and layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void measureTabBindsTheScaleAndShowsLiveThenStableWeight() throws Exception {
        // The devices record asserted further down takes its internal_model "0102" from this model
        // entry.
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Body Fat Scale S1");
        // The scale has to be powered on before advertise can be heard.
        StandInScale scale = new StandInScale("C4:7A:11:22:33:44").powerOn();
        // The weight users/save_base_weight.json kept from an earlier weighing.
        app.backend.list("users").get(0).addProperty("base_weight", 70);
        // startMain asserts that the launcher hands over to MainActivity and keeps both screens
        // for teardown.
        MainActivity main = app.startMain();
        // The cast assumes that the Measure tab is the fragment shown in fragmentContainer on
        // start; shown returns null if no fragment is visible there.
        MeasureFragment tab = (MeasureFragment) app.shown(main);
        // The band-settings icon, recoloured to the theme, keeps its word (white) on the theme colour.
        android.graphics.Bitmap set = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) tab.getView().findViewById(R.id.measure_fragment_new_wristSetIv)).getDrawable()).getBitmap();
        // One int per pixel; a 48 x 48 bitmap would need 2304 entries.
        int[] px = new int[set.getWidth() * set.getHeight()];
        set.getPixels(px, 0, set.getWidth(), 0, 0, set.getWidth(), set.getHeight());
        // The theme colour is ORed with 0xff000000 so that it matches the opaque ARGB pixels even
        // if getThemeColor returns it with no alpha.
        assertTrue(java.util.Arrays.stream(px).filter(p -> p == 0xffffffff).count() > 50 && java.util.Arrays.stream(px).anyMatch(p -> p == (0xff000000 | tab.getThemeColor())));

        // With no scale bound yet, the first one the tab hears is bound to the account.
        app.until(() -> { scale.advertise(); return !app.backend.list("devices").isEmpty(); }, 100);
        // The list was empty before the wait, so index 0 is the record created by this binding.
        JsonObject device = app.backend.list("devices").get(0);
        assertEquals(scale.mac, device.get("mac").getAsString());
        assertEquals("QN-Scale", device.get("scale_name").getAsString());
        // Matches the model registered at the start of the test.
        assertEquals("0102", device.get("internal_model").getAsString());

        // Seen again, the bound scale is connected and the measurement started.
        app.until(() -> { scale.advertise(); return scale.ready(); }, 100);
        // The message reports how many writes the scale received, which helps tell whether the
        // connection or the start command is the step that failed.
        assertTrue("the app never started a measurement: " + scale.written.size() + " writes", scale.ready());

        // The weight comes first; the second argument feeds the indicators checked further down.
        scale.stepOn(72.5, 500);
        // One idle with no time passing delivers the live reading without a stable one.
        app.idle();
        // liveWeight reads the private value of indicator.measureScoreView by reflection.
        assertEquals(72.5f, app.liveWeight(tab), 0.01f);
        // getCurrentWeight stays at 0 until the tab records a stable weighing.
        assertEquals("no record before the weight is stable", 0f, tab.getCurrentWeight(), 0f);

        // Up to 50 steps, that is 5 s of looper time.
        app.until(() -> tab.getCurrentWeight() > 0, 50);
        assertEquals(72.5f, tab.getCurrentWeight(), 0.01f);
        // The indicators computed from the weight and the impedance are on the tab.
        String fat = MeasureSupport.dial(tab, "fatCircle");
        String water = MeasureSupport.dial(tab, "waterCircle");
        // startsWith accepts "72.5" followed by whatever unit the dial adds; the dial text is also
        // the failure message.
        assertTrue(MeasureSupport.dial(tab, "weightCircle"), MeasureSupport.dial(tab, "weightCircle").startsWith("72.5"));
        assertTrue(fat + " " + water, fat.endsWith("%") && water.endsWith("%"));
        // In the window: the fat circle has its size above the tab bar, the theme backdrop spans the title bar
        // and the dial (white name and weight), and the indicator row shows several indicators side by side.
        View fatCircle = tab.getView().findViewById(R.id.fatCircle);
        // Reused for the fat circle, then the pager, then each indicator name.
        int[] at = new int[2];
        fatCircle.getLocationInWindow(at);
        // The circle's bottom edge in window coordinates must lie within the fragment view's
        // height, and it must have been laid out with a height.
        assertTrue(fatCircle.getHeight() + " at " + at[1], fatCircle.getHeight() > 0 && at[1] + fatCircle.getHeight() <= tab.getView().getHeight());
        View backdrop = tab.getView().findViewById(R.id.bgImageView);
        View pager = tab.getView().findViewById(R.id.viewPager);
        pager.getLocationInWindow(at);
        int[] top = new int[2];
        backdrop.getLocationInWindow(top);
        int[] title = new int[2];
        tab.getView().findViewById(R.id.titleBar).getLocationInWindow(title);
        // The backdrop's top is at or above the title bar's top, and its bottom is at or below the
        // pager's bottom.
        assertTrue(top[1] + " " + backdrop.getHeight(), top[1] <= title[1] && top[1] + backdrop.getHeight() >= at[1] + pager.getHeight());
        RecyclerView rows = tab.getView().findViewById(R.id.bodyRv);
        // More than one laid-out child means indicators sit side by side.
        assertTrue(rows.getChildCount() + " indicators show", rows.getChildCount() > 1);
        // The row opens on whole indicators (each the 80dp the tab centres by): no name is cut at the row's edge.
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each name either starts at or past the right edge of the row (scrolled off) or ends
            // within it; a name that straddles the edge fails the assertion.
            View name = rows.getChildAt(i).findViewById(R.id.indexNameTv);
            name.getLocationInWindow(at);
            assertTrue(MeasureSupport.texts(rows.getChildAt(i)) + " at " + at[0], at[0] >= rows.getWidth() || at[0] + name.getWidth() <= rows.getWidth());
        }
        // shown lays the row out at 1080 x 1920 before collecting texts, so the children it finds
        // are the ones a phone screen would hold.
        assertTrue(MeasureSupport.shown(rows).contains("体年龄"));
        // With no band bound, the scale page shows none of the band's views (its settings icon, 心率, 睡眠).
        for (int id : new int[]{R.id.measure_fragment_new_wristSetIv, R.id.measure_fragment_new_heartTv, R.id.measure_fragment_new_sleepTv}) assertTrue(!tab.getView().findViewById(id).isShown());
        // The sport card's 开始记录 reads on its fill; with no record yet, neither card shows an empty "消耗 kcal" bar.
        TextView start = tab.getView().findViewById(R.id.measureSport).findViewById(R.id.startRecordBtn);
        // The fill is read from the button's GradientDrawable, so the check assumes that
        // background type.
        int fill = ((android.graphics.drawable.GradientDrawable) start.getBackground()).getColor().getDefaultColor();
        // A ratio of at least 3 is required; black on white would give 21.
        assertTrue(start.isShown() && MeasureSupport.contrast(start.getCurrentTextColor(), fill) >= 3);
        // The bar is checked in both the sport card and the diet card.
        for (int card : new int[]{R.id.measureSport, R.id.measureDiet}) assertTrue(!tab.getView().findViewById(card).findViewById(R.id.bar).isShown());

        // The server id of the signed-in user, under which uploads are stored.
        long userId = CurUser.INSTANCE.getCurUser().serverId;
        // The upload runs through the sync service, which until starts on every step.
        app.until(() -> app.measurementsOf(userId).size() == 1, 100);
        List<JsonObject> uploaded = app.measurementsOf(userId);
        assertEquals(1, uploaded.size());
        assertEquals(72.5, uploaded.get(0).get("weight").getAsDouble(), 0.01);
        // The range only guards against an unset or nonsensical value.
        double bodyfat = uploaded.get(0).get("bodyfat").getAsDouble();
        assertTrue(bodyfat > 5 && bodyfat < 40);
        // The dial must show the uploaded value rounded to one decimal with a percent sign; for
        // example 22.46 gives "22.5%".
        assertEquals(fat, String.format(java.util.Locale.US, "%.1f%%", bodyfat));
        // The local store keeps the same single record as the server.
        List<MeasuredData> local = MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(userId);
        assertEquals(1, local.size());
        assertEquals(72.5f, local.get(0).getWeight(), 0.01f);

        // Another weighing, another record.
        scale.stepOn(71.8, 510);
        // Waits for the tab to replace 72.5 with the new stable value.
        app.until(() -> Math.abs(tab.getCurrentWeight() - 71.8f) < 0.01f, 60);
        assertEquals(71.8f, tab.getCurrentWeight(), 0.01f);
        // A second upload, not an overwrite of the first.
        app.until(() -> app.measurementsOf(userId).size() == 2, 100);
        assertEquals(2, app.measurementsOf(userId).size());

        // 180 kcal recorded on the sport card: the day's target follows the user's weight (70 kg: 350 kcal), the bar is not full.
        View sport = tab.getView().findViewById(R.id.measureSport);
        // Opens the record dialog; the latest dialog is taken to be that one.
        sport.findViewById(R.id.startRecordBtn).performClick();
        View record = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) record.findViewById(R.id.nameEt)).setText("跳绳");
        ((EditText) record.findViewById(R.id.kcalEt)).setText("180");
        // The button is found by its text, so a change to the label breaks this lookup.
        MeasureSupport.withText(record, "记录").performClick();
        TextView tip = sport.findViewById(R.id.titleTipTv);
        // 350 is 5 x 70, the base weight set on the user record before the first weighing.
        app.until(() -> tip.getText().toString().endsWith("350kcal"), 50);
        assertEquals("你今天理想消耗的热量是350kcal", tip.getText().toString());
        View bar = sport.findViewById(R.id.bar);
        // 180 recorded against a target of 350 leaves calorieValue below totalCal.
        assertTrue((Float) MeasureSupport.field(bar, "calorieValue") < (Float) MeasureSupport.field(bar, "totalCal"));

        // Opened afresh, the tab has the day's sport from the server: the 180 kcal, and the target at the latest weight (71.8 kg: 359 kcal).
        app.pauseAll();
        // pauseAll moves the earlier screens to the background first; the fresh MainActivity
        // reloads the day's sport from the server.
        View again = app.shown(app.startMain()).getView().findViewById(R.id.measureSport);
        TextView againTip = again.findViewById(R.id.titleTipTv);
        // 359 is 5 x 71.8, so the target now follows the latest weighing rather than the base
        // weight of 70.
        app.until(() -> againTip.getText().toString().endsWith("359kcal"), 50);
        assertEquals("你今天理想消耗的热量是359kcal", againTip.getText().toString());
        // Exactly 180, as loaded back from the server.
        assertEquals(180f, (Float) MeasureSupport.field(again.findViewById(R.id.bar), "calorieValue"), 0f);
        // Keeps main referenced to the end of the test.
        assertNotNull(main);
    }

    /**
     * Tests the Bluetooth tile with Bluetooth off, then on, through to binding the tapped scale.
     */
    @Test
    public void addDeviceBindsTheTappedScaleOrTellsBluetoothIsOff() throws Exception {
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Body Fat Scale S1");
        // A different address from the other tests, so no earlier binding can match it.
        StandInScale scale = new StandInScale("C4:7A:11:22:33:66").powerOn();

        // Bluetooth off: the Bluetooth tile leads to the screen that tells how to turn it on.
        StandInScale.bluetooth(false);
        // Built directly, not through startMain, so no Measure tab is scanning at the same time.
        AddDeviceActivity add = app.keep(Robolectric.buildActivity(AddDeviceActivity.class)).setup().get();
        ((View) MeasureSupport.withText(add.getWindow().getDecorView(), "蓝牙设备").getParent()).performClick();
        // Lets the tile's click handler start its next screen.
        app.idle();
        // getNextStartedActivity consumes the intent, so the tap further down is checked against a
        // new one.
        Intent off = shadowOf(add).getNextStartedActivity();
        assertEquals(PairExceptionActivity.class.getName(), off.getComponent().getClassName());
        // Built from the consumed intent so that any extras it carries reach the screen.
        PairExceptionActivity tell = app.keep(Robolectric.buildActivity(PairExceptionActivity.class, off)).setup().get();
        MeasureSupport.withText(tell.getWindow().getDecorView(), "蓝牙未开启，点击打开蓝牙").performClick();
        // The button must open the system Bluetooth settings.
        assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(tell).getNextStartedActivity().getAction());

        // Turns the simulated Bluetooth back on for the rest of the test.
        StandInScale.bluetooth(true);
        // A single 100 ms step that always passes, letting the app observe the change and run
        // started services before the tile is tapped again.
        app.until(() -> true, 1);
        ((View) MeasureSupport.withText(add.getWindow().getDecorView(), "蓝牙设备").getParent()).performClick();
        app.idle();
        // With Bluetooth on, the same tile leads to the search screen instead.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), next.getComponent().getClassName());
        BindDeviceActivity bind = app.keep(Robolectric.buildActivity(BindDeviceActivity.class, next)).setup().get();

        // The scale shows up on the search screen; tapping it binds it to the account.
        BleWaveView wave = bind.bleWaveView;
        // Each step re-advertises, so the scale keeps appearing while the wave view's scan runs.
        app.until(() -> { scale.advertise(); return MeasureSupport.waveDevices(wave) > 0; }, 60);
        // tapFirstDevice lays out and draws the wave so that the device's rect is set, then sends
        // a down and an up at the rect's centre.
        MeasureSupport.tapFirstDevice(wave);
        // Waits for both the backend record and the screen finishing itself.
        app.until(() -> !app.backend.list("devices").isEmpty() && bind.isFinishing(), 60);
        JsonObject device = app.backend.list("devices").get(0);
        assertEquals(scale.mac, device.get("mac").getAsString());
        assertEquals("0102", device.get("internal_model").getAsString());
        // The bound scale's mac becomes the current_device preference.
        assertEquals(scale.mac, SpHelper.getInstance().getString("current_device", "", true));
        // The master user goes on to the Measure tab.
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }

    /**
     * Two scales with the random placement forced to collide must still be drawn apart, and a tap
     * must bind the one under it.
     */
    @Test
    public void twoScalesFoundTogetherStandApartAndATapBindsTheTappedOne() throws Exception {
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Body Fat Scale S1");
        // Two addresses differing only in the last byte, both advertising the same model.
        StandInScale one = new StandInScale("C4:7A:11:22:33:A1").powerOn();
        StandInScale two = new StandInScale("C4:7A:11:22:33:A2").powerOn();
        // Built from the screen's own call intent; the boolean is passed as the screen expects it.
        BindDeviceActivity bind = app.keep(Robolectric.buildActivity(BindDeviceActivity.class,
                BindDeviceActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        BleWaveView wave = bind.bleWaveView;
        // The replaced random returns 0 for calls 0 and 1, bound - 1 for calls 2 and 3, 0 again
        // for calls 4 and 5, and so on, so placement attempts keep landing on the same spots.
        MeasureSupport.sameSpotEveryOtherTry(wave);
        // Both scales advertise on every step until the wave holds two devices.
        app.until(() -> { one.advertise(); two.advertise(); return MeasureSupport.waveDevices(wave) == 2; }, 60);
        List<?> found = (List<?>) MeasureSupport.field(wave, "devices");
        android.graphics.RectF first = ((ScanDevice) found.get(0)).rect, second = ((ScanDevice) found.get(1)).rect;
        // Rects that do not intersect show that the view resolved the repeated placement.
        assertTrue(first + " " + second, !android.graphics.RectF.intersects(first, second));

        // The scale drawn second, tapped where it is drawn, is the one bound.
        String tapped = MeasureSupport.tapDevice(wave, 1).mac;
        app.until(() -> !app.backend.list("devices").isEmpty(), 60);
        // The only devices record must be the tapped scale, not the one drawn first.
        assertEquals(tapped, app.backend.list("devices").get(0).get("mac").getAsString());
    }

    /**
     * Binds a scale, then weighs an adult family member and a baby, and checks that each record
     * goes to the right user and none to the master.
     */
    @Test
    public void familyMemberAndBabyMeasurementsGoToThatMember() throws Exception {
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Body Fat Scale S1");
        StandInScale scale = new StandInScale("C4:7A:11:22:33:77").powerOn();
        // The Measure tab binds the first scale it hears, as in the first test.
        app.startMain();
        app.until(() -> { scale.advertise(); return !app.backend.list("devices").isEmpty(); }, 100);
        // The main screens go to the background before the member screens start.
        app.pauseAll();
        // Captured before switching users, since the current user changes below.
        long master = CurUser.INSTANCE.getCurUser().serverId;

        // A grown-up member added from the member list: the form, the body shape, the goal, then "done".
        AddUserActivity addAdult = app.keep(Robolectric.buildActivity(AddUserActivity.class)).setup().get();
        // Lets the form finish setting up before its fields are used.
        app.idle();
        View adultForm = addAdult.getWindow().getDecorView();
        ((EditText) adultForm.findViewById(R.id.nameEt)).setText("Grandpa");
        adultForm.findViewById(R.id.l_age).performClick();
        // confirmPicker sets only the first wheel, calls its change listener by hand, re-arms the
        // tap debounce and taps confirmBtn.
        app.confirmPicker(1958);
        adultForm.findViewById(R.id.l_height).performClick();
        // A single value, so only the first wheel of the height picker is set.
        app.confirmPicker(172);
        adultForm.findViewById(R.id.l_man).performClick();
        // Saving starts the body shape screen, which nextStarted finds below.
        adultForm.findViewById(R.id.saveBtn).performClick();
        app.idle();
        // Puts the form in the background before the next step's screen starts.
        app.pauseAll();
        Class<?>[] steps = {com.torravel.health.user.view.activity.ChoseShapeActivity.class, com.torravel.health.user.view.activity.ChoseGoalActivity.class};
        for (Class<?> step : steps) {
            // nextStarted skips and discards intents for other screens until one of this class
            // appears, or returns null.
            Intent stepIntent = app.nextStarted(step);
            assertNotNull(step.getSimpleName() + " did not open", stepIntent);
            // The cast is unchecked but holds for both step classes.
            android.app.Activity screen = app.keep(Robolectric.buildActivity((Class<? extends android.app.Activity>) step, stepIntent)).setup().get();
            app.idle();
            // tapFirstRow taps the first row with a click listener, or fails with a dump of the
            // view tree and sizes.
            app.tapFirstRow(screen.getWindow().getDecorView());
            app.idle();
            app.pauseAll();
        }
        // After the goal step the completion screen follows.
        Intent complete = app.nextStarted(com.torravel.health.user.view.activity.ChoseCompleteActivity.class);
        assertNotNull(complete);
        android.app.Activity done = app.keep(Robolectric.buildActivity(com.torravel.health.user.view.activity.ChoseCompleteActivity.class, complete)).setup().get();
        // Registering the member opens the member's measure screen once the server replies.
        done.findViewById(R.id.chose_complete_register).performClick();
        Intent[] family = new Intent[1];
        // The lambda stores the intent in the array, because a local variable cannot be assigned
        // from inside it.
        app.until(() -> (family[0] = app.nextStarted(FamilyMeasureActivity.class)) != null, 60);
        assertNotNull("the member's measure screen did not open", family[0]);
        // Registering switched the current user to the new member.
        long adultId = CurUser.INSTANCE.getCurUser().serverId;
        assertTrue(adultId != master);
        app.pauseAll();
        FamilyMeasureActivity familyScreen = app.keep(Robolectric.buildActivity(FamilyMeasureActivity.class, family[0])).setup().get();
        // The member's screen connects to the bound scale and starts a measurement.
        app.until(() -> { scale.advertise(); return scale.ready(); }, 100);
        scale.stepOn(70.3, 520);
        // The weighing is uploaded under the member's id, not the master's.
        app.until(() -> app.measurementsOf(adultId).size() == 1, 100);
        assertEquals(70.3, app.measurementsOf(adultId).get(0).get("weight").getAsDouble(), 0.01);
        // A tap on the dress mode switch turns dress mode on for the member and shows the dress weight.
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up dispatched at (1, 1), so the switch's own touch handling runs rather
        // than a plain click.
        familyScreen.dressSwitchBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        familyScreen.dressSwitchBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(CurUser.INSTANCE.getCurUser().dressWeightEnable);
        // The dress weight is shown in 斤.
        assertTrue(familyScreen.dressWeightTv.getText().toString().endsWith("斤"));
        app.pauseAll();
        // Stops the scale connection the member's screen opened, so the baby screen later connects
        // afresh.
        ScaleBleService.stop(RuntimeEnvironment.getApplication());

        // The member list's "add": a local member in baby mode, with a birthday, a height and a gender.
        CurUser.INSTANCE.initCurUser(CurUser.INSTANCE.getMasterUser());
        // Back on the master user, the add form opens for the baby.
        AddUserActivity add = app.keep(Robolectric.buildActivity(AddUserActivity.class)).setup().get();
        app.idle();
        View form = add.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.nameEt)).setText("Little Bean");
        form.findViewById(R.id.l_model).performClick();
        // pick sets the first wheel of the latest dialog to index 1 and taps 确定.
        app.pick(1);
        form.findViewById(R.id.l_age).performClick();
        // No values: the date wheels keep their defaults and the picker is only confirmed.
        app.confirmPicker();
        form.findViewById(R.id.l_height).performClick();
        // 62 on the first wheel of the height picker.
        app.confirmPicker(62);
        form.findViewById(R.id.l_man).performClick();
        app.idle();
        form.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the form once the server has answered.
        app.until(add::isFinishing, 60);
        JsonObject baby = null;
        // Scans every user for the name; a user with no account_name is compared as "", and the
        // last match wins.
        for (JsonObject u : app.backend.list("users")) if ("Little Bean".equals(u.has("account_name") ? u.get("account_name").getAsString() : "")) baby = u;
        // On failure the message shows the latest toast and the current user.
        assertNotNull("the baby was not saved: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + CurUser.INSTANCE.getCurUser(), baby);
        long babyId = baby.get("id").getAsLong();
        // Saving a baby makes it the current user.
        assertEquals(babyId, CurUser.INSTANCE.getCurUser().serverId);
        Intent next;
        List<String> opened = new java.util.ArrayList<>();
        // Drains the screens the form started until the baby's measure screen; the names of the
        // others are kept for the failure message, and next is null if none matched.
        while ((next = shadowOf(add).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(BabyMeasureActivity.class.getName())) {
            opened.add(next.getComponent().getClassName());
        }
        assertNotNull("the baby's measure screen did not open: " + opened, next);

        // On the baby screen: the adult alone, then the adult holding the baby.
        BabyMeasureActivity measure = app.keep(Robolectric.buildActivity(BabyMeasureActivity.class, next)).setup().get();
        // The baby screen needs its own connected and ready scale.
        app.until(() -> { scale.advertise(); return scale.ready(); }, 100);
        scale.stepOn(65.0, 480);
        // A condition that never holds runs all 30 steps, 3 s of looper time, so the adult's
        // reading settles before the second weighing.
        app.until(() -> false, 30);
        scale.stepOn(68.4, 470);
        // Only the difference is recorded: 68.4 - 65.0 = 3.4 kg for the baby.
        app.until(() -> app.measurementsOf(babyId).size() == 1, 100);
        List<JsonObject> records = app.measurementsOf(babyId);
        assertEquals(1, records.size());
        assertEquals(3.4, records.get(0).get("weight").getAsDouble(), 0.01);
        // The adult's weighing on the baby screen creates no record for the master.
        assertEquals("nothing goes to the adult who held the baby", 0, app.measurementsOf(master).size());
        // The member still has only the record from their own screen.
        assertEquals(1, app.measurementsOf(adultId).size());

        // The clothes' weights: "1,5" gets the jacket's message and the dialog stays; "取消" closes it.
        measure.findViewById(R.id.jacketTv).performClick();
        android.app.Dialog clothes = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) clothes.findViewById(R.id.jacketEt)).setText("1,5");
        MeasureSupport.withText(clothes.getWindow().getDecorView(), "确定").performClick();
        // The jacket message is checked through the latest toast.
        assertEquals("您输入的上衣重量不符合实际要求", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An invalid entry keeps the dialog open.
        assertTrue(clothes.isShowing());
        MeasureSupport.withText(clothes.getWindow().getDecorView(), "取消").performClick();
        assertTrue(!clothes.isShowing());
        // Keeps measure referenced to the end of the test.
        assertNotNull(measure);
    }

    /**
     * With no manual record yet, the ruler's starting weight for the user is what gets recorded.
     */
    @Test
    public void aManualRecordKeepsTheWeightTheRulerOpensOn() throws Exception {
        MainActivity main = app.startMain();
        // The Measure tab, reached with no scale bound.
        MeasureFragment tab = (MeasureFragment) app.shown(main);
        // A woman with no manual record yet: the ruler opens on 50 kg, and confirming it unmoved records 50.
        CurUser.INSTANCE.getMasterUser().gender = 0;
        ((com.torravel.health.other.widget.titlebar.TitleBar) tab.getView().findViewById(R.id.titleBar)).getRightIv().performClick();
        // Lets the popup menu open after the tap on the title bar's right icon.
        app.idle();
        // The menu is the latest popup window shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Up to 20 steps for the menu's items to appear.
        app.until(() -> MeasureSupport.shown(menu).contains("手动记录"), 20);
        // withText returns the text view; the loop below climbs to the ancestor that has the click
        // listener.
        View item = MeasureSupport.withText(menu, "手动记录");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        app.idle();
        // Confirms the ruler without moving it.
        MeasureSupport.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        long master = CurUser.INSTANCE.getMasterUser().serverId;
        // The manual record is uploaded through the sync service, like a weighing.
        app.until(() -> app.measurementsOf(master).size() == 1, 100);
        assertEquals(1, app.measurementsOf(master).size());
        // 50.0 is the ruler's start for this user with no earlier manual record.
        assertEquals(50.0, app.measurementsOf(master).get(0).get("weight").getAsDouble(), 0.01);
    }

    /** Binds a dual-mode scale on the Measure tab, then sets it up on a network the phone is on; returns the scale. */
    private StandInScale wifiSetup(String mac, String phoneSsid, String typedPassword) throws Exception {
        // Registers the model first, so binding can succeed.
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Wi-Fi Scale W1");
        StandInScale scale = new StandInScale(mac);
        // dualMode has to be set before powerOn.
        scale.dualMode = true;
        scale.powerOn();
        app.startMain();
        // Waits until the Measure tab has stored the scale as the current device locally.
        app.until(() -> { scale.advertise(); return new BleCase().getCurrentDevice(0) != null; }, 100);
        app.pauseAll();
        // An empty name gives the SSID "\"\"", the form a joined network has in WifiInfo.
        app.wifi(phoneSsid);

        // The bound device is passed to the setup screen through its call intent.
        TorraVelDeviceModel bound = new BleCase().getCurrentDevice(0);
        NativeWifiScaleActivity setup = app.keep(Robolectric.buildActivity(NativeWifiScaleActivity.class,
                NativeWifiScaleActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), bound))).setup().get();
        Button ok = setup.findViewById(R.id.wifi_btn);
        // The button only appears once the screen is ready.
        app.until(() -> ok.getVisibility() == View.VISIBLE, 50);
        TextView network = setup.findViewById(R.id.native_wifi_name);
        // With no network name the field shows the wifi_name hint; otherwise the phone's SSID is
        // filled in.
        if (phoneSsid.isEmpty()) assertEquals(setup.getString(R.string.wifi_name), String.valueOf(network.getHint()));
        else assertEquals(phoneSsid, network.getText().toString());
        ((EditText) setup.findViewById(R.id.native_wifi_password)).setText(typedPassword);
        // Sending starts the tips screen, checked below.
        ok.performClick();
        app.idle();
        Intent tips = app.nextStarted(PairTipsActivity.class);
        assertNotNull(tips);
        // The setup screen goes to the background while the tips screen runs.
        app.pauseAll();

        // "Light up the scale": once the scale is connected the app goes on to send the settings.
        PairTipsActivity waiting = app.keep(Robolectric.buildActivity(PairTipsActivity.class, tips)).setup().get();
        // Each step re-advertises until the app has connected.
        app.until(() -> { scale.advertise(); return scale.connected(); }, 60);
        Intent pair = null;
        // Up to 60 single steps; each one takes at most one started intent from the tips screen,
        // and intents for other screens are dropped.
        for (int i = 0; i < 60 && pair == null; i++) {
            app.until(() -> true, 1);
            Intent next = shadowOf(waiting).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PairNetScaleActivity.class.getName())) pair = next;
        }
        // The settings screen must have opened within those steps.
        assertNotNull("the settings screen did not open", pair);
        app.keep(Robolectric.buildActivity(PairNetScaleActivity.class, pair)).setup();
        // The last kept controller is the PairNetScaleActivity, which the callers read back.
        return scale;
    }

    @Test
    public void wifiSetupSendsThePhonesNetworkAndTheTypedPassword() throws Exception {
        StandInScale scale = wifiSetup("C4:7A:11:22:33:88", "Home-2G", "s3cret-pass");
        // The last controller kept by wifiSetup is the pairing screen.
        PairNetScaleActivity pairing = (PairNetScaleActivity) app.started.get(app.started.size() - 1).get();
        TextView status = pairing.findViewById(R.id.wifiStatusTv);
        // Waits for the SSID and password to reach the scale, a status text and no fail icon, at
        // most 80 steps.
        app.until(() -> "Home-2G".equals(scale.wifiSsid()) && status.getText().length() > 0 && pairing.findViewById(R.id.wifi_pair_fail_iv).getVisibility() != View.VISIBLE
                && scale.wifiPassword().equals("s3cret-pass"), 80);
        assertEquals("Home-2G", scale.wifiSsid());
        assertEquals("s3cret-pass", scale.wifiPassword());
        // The current network label ends with the network's name.
        assertTrue(((TextView) pairing.findViewById(R.id.curwifiName)).getText().toString().endsWith("Home-2G"));
        // The scale joined: the app shows the end of the setup and goes back to the Measure tab.
        app.until(pairing::isFinishing, 50);
        assertTrue(pairing.isFinishing());
    }

    @Test
    public void wifiSetupWithoutANetworkNameEndsWithTheAppsMessage() throws Exception {
        // An empty phone SSID is sent along with the typed password.
        StandInScale scale = wifiSetup("C4:7A:11:22:33:99", "", "s3cret-pass");
        PairNetScaleActivity pairing = (PairNetScaleActivity) app.started.get(app.started.size() - 1).get();
        TextView status = pairing.findViewById(R.id.wifiStatusTv);
        // The app's failure text, read from resources so the comparison holds in any language.
        String failed = pairing.getString(R.string.wifi_device_pair_fail);
        app.until(() -> failed.contentEquals(status.getText()), 80);
        // The scale received no network name.
        assertEquals("", scale.wifiSsid());
        assertEquals(failed, status.getText().toString());
        // The current network label shows only the resource text, with no name after it.
        assertEquals(pairing.getString(R.string.wifi_current), ((TextView) pairing.findViewById(R.id.curwifiName)).getText().toString());
        // The fail icon is shown.
        assertEquals(View.VISIBLE, pairing.findViewById(R.id.wifi_pair_fail_iv).getVisibility());
    }

    @Test
    public void wifiScaleSetUpThroughSmartLinkIsIdentified() throws Exception {
        // The model registered for the Wi-Fi-only scale.
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Wi-Fi Scale W2");
        // A Wi-Fi-only scale waits to be configured; the user starts the SmartLink setup on a network.
        StandInScale scale = new StandInScale("C4:7A:11:22:33:77").awaitSmartLink();
        // The network name and password arrive as intent extras, as the previous screen would pass
        // them.
        Intent match = new Intent(RuntimeEnvironment.getApplication(), MatchNetworkActivity.class).putExtra("wifiName", "Home-2G").putExtra("password", "s3cret-pass");
        MatchNetworkActivity ready = app.keep(Robolectric.buildActivity(MatchNetworkActivity.class, match)).setup().get();
        // Starting the match leads to the SmartLink pairing screen.
        ready.findViewById(R.id.match_network_btn).performClick();
        Intent pair = app.nextStarted(PairNetWifiActivity.class);
        assertNotNull(pair);
        app.keep(Robolectric.buildActivity(PairNetWifiActivity.class, pair)).setup();
        // The scale joins, answers and makes itself known; get_model identifies it and it is bound.
        Intent[] next = new Intent[1];
        // Up to 100 steps for the scale to join, answer and be bound.
        app.until(() -> (next[0] = app.nextStarted(RegisterWeightWifiActivity.class)) != null, 100);
        assertNotNull("the scale was not identified", next[0]);
        assertEquals("Home-2G", scale.wifiSsid());
        assertEquals("s3cret-pass", scale.wifiPassword());
        // Bound to the account with its own mac and the registered model.
        assertEquals(scale.mac, app.backend.list("devices").get(0).get("mac").getAsString());
        assertEquals("0102", app.backend.list("devices").get(0).get("internal_model").getAsString());

        // In jin the ruler shows the default doubled; confirmed untouched, the base weight saved is the default.
        SpHelper.getInstance().getPersistentEditor().putInt("weight_unit", 1).commit();
        RegisterWeightWifiActivity base = app.keep(Robolectric.buildActivity(RegisterWeightWifiActivity.class, next[0])).setup().get();
        JsonObject user = app.backend.list("users").get(0);
        // Removing the field lets the wait below tell the fresh save apart from an older one.
        user.remove("base_weight");
        // Confirms the ruler untouched.
        base.findViewById(R.id.sureBtn).performClick();
        app.until(() -> user.has("base_weight"), 50);
        // The saved base weight is the user's default record, in kg whatever the display unit.
        assertEquals(CurUser.INSTANCE.getCurUser().defaultRecord(), user.get("base_weight").getAsFloat(), 0.01f);
    }

    @Test
    public void wifiMeasurementPushBringsTheMeasurementIn() throws Exception {
        // Consent given: the push service runs.
        BaseApplication.hasInitSDK = false;
        // The flag was reset above, so initSDK runs its setup again.
        BaseApplication.initSDK();
        // The single session's value is the signed-in user's id.
        long master = Long.parseLong(app.backend.sessions.values().iterator().next());
        app.startMain();
        // A condition that never holds lets 20 steps (2 s) pass while the main screen settles.
        app.until(() -> false, 20);
        // The Wi-Fi scale knew who weighed: the server keeps it as the user's and pushes a notice.
        MeasureRoutes.addKnown(app.backend, master, master, "C4:7A:11:22:33:66", StandInScale.NAME, "0102", 64.3f, new Date());
        // deliver must report that a receiver took the notice; push_type wifi and push_code carry
        // the user id.
        assertTrue(JPushInterface.deliver(RuntimeEnvironment.getApplication(), "您有新的测量数据",
                "{\"push_type\":\"wifi\",\"push_code\":\"" + master + "\"}"));
        Intent[] request = new Intent[1];
        // Up to 50 steps for the app to open the request screen.
        app.until(() -> (request[0] = app.nextStarted(RequestActivity.class)) != null, 50);
        assertNotNull(request[0]);
        RequestActivity confirm = app.keep(Robolectric.buildActivity(RequestActivity.class, request[0])).setup().get();
        // Confirming fetches the measurement into the local store.
        confirm.findViewById(R.id.confirmBtn).performClick();
        app.until(() -> MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(master).size() == 1, 60);
        List<MeasuredData> mine = MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(master);
        assertEquals(1, mine.size());
        // The local record carries the weight the server kept.
        assertEquals(64.3, mine.get(0).getWeight(), 0.01);
    }

    @Test
    public void unclaimedWifiMeasurementsAreAssignedAndDeleted() throws Exception {
        // The user id from the single session, as in the push test.
        long master = Long.parseLong(app.backend.sessions.values().iterator().next());
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Three hours back for the user's own weighing.
        c.add(java.util.Calendar.HOUR, -3);
        JsonObject mine = MeasureRoutes.addUnclaimed(app.backend, master, 66.2f, c.getTime());
        // A further hour back, four hours in all, for the stranger's weighing.
        c.add(java.util.Calendar.HOUR, -1);
        JsonObject stranger = MeasureRoutes.addUnclaimed(app.backend, master, 81.4f, c.getTime());
        MainActivity main = app.startMain();
        // The null check guards the size call until the list has loaded.
        app.until(() -> MeasuredDataStore.INSTANCE.getAllUnknowMeasureData() != null && MeasuredDataStore.INSTANCE.getAllUnknowMeasureData().size() == 2, 100);

        // Earlier dialogs may have left the tap debounce off; rearm turns it back on before the
        // tap.
        MeasureSupport.rearm();
        // checkBtn opens the list of unclaimed measurements.
        main.findViewById(R.id.checkBtn).performClick();
        Intent next = app.nextStarted(UnKnownMeasureDataActivity.class);
        assertNotNull("the unclaimed list did not open", next);
        app.pauseAll();
        UnKnownMeasureDataActivity list = app.keep(Robolectric.buildActivity(UnKnownMeasureDataActivity.class, next)).setup().get();
        View screen = list.getWindow().getDecorView();

        // A row ticked before 全选 is selected once: unticking both rows leaves nothing selected.
        app.row(screen, "66.2").performClick();
        app.idle();
        // 全选 after one row is already ticked.
        MeasureSupport.withText(screen, list.getString(R.string.choose_all)).performClick();
        app.idle();
        app.row(screen, "66.2").performClick();
        // Unticking both rows must leave the selection empty.
        app.row(screen, "81.4").performClick();
        app.idle();
        // The bottom bar of actions is hidden when nothing is selected.
        assertEquals(View.GONE, list.getBottomLy().getVisibility());

        // One weighing is the user's: tapped and assigned to them.
        app.row(screen, "66.2").performClick();
        app.idle();
        MeasureSupport.withText(screen, list.getString(R.string.distribute)).performClick();
        // Assigning stores it as a measurement of the user.
        app.until(() -> app.measurementsOf(master).size() == 1, 60);
        assertEquals(66.2, app.measurementsOf(master).get(0).get("weight").getAsDouble(), 0.01);
        // The same data_id shows that the unclaimed record itself was assigned, not a copy.
        assertEquals(mine.get("data_id").getAsLong(), app.measurementsOf(master).get(0).get("data_id").getAsLong());

        // The other is someone else's: tapped and deleted.
        app.until(() -> app.row(screen, "81.4") != null && app.row(screen, "66.2") == null, 60);
        app.row(screen, "81.4").performClick();
        app.idle();
        // Deleting asks for confirmation in a dialog.
        MeasureSupport.withText(screen, list.getString(R.string.MyDeviceViewController_delete)).performClick();
        app.idle();
        // The sure text confirms the deletion.
        MeasureSupport.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.sure)).performClick();
        // The unclaimed list on the server becomes empty.
        app.until(() -> app.backend.list("invalid_measurements").isEmpty(), 60);
        assertTrue(app.backend.list("invalid_measurements").isEmpty());
        // Still one measurement overall, the assigned one.
        assertEquals("the deleted one went to nobody", 1, app.backend.list("measurements").size());
        // Keeps stranger referenced to the end of the test.
        assertNotNull(stranger);
    }
}
