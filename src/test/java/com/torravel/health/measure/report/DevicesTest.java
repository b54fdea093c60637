/*
 * Drives the device screens under Robolectric against a Backend that ReportFixture starts before
 * each test and stops after it. One test binds two scales of one model and opens a list row's
 * detail screen. It then renames, selects and deletes that scale, and checks the list text, the
 * backend's "devices" collection and the "current_device" preference. Another test empties the
 * backend's devices before the list opens and expects BleCase to hold no device. The last test
 * goes from MainActivity's 服务 tab through AddDeviceActivity and BindDeviceActivity, taps the first
 * scanned scale on the wave view, and hands the resulting intent back to the same MainActivity
 * controller.
 */
package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static com.torravel.health.measure.report.ReportFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.ble.ScanDevice;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import com.torravel.health.measure.view.activity.ChangeDeviceNameActivity;
import com.torravel.health.measure.view.activity.DeviceDetailActivity;
import com.torravel.health.measure.view.activity.NewMyDeviceActivity;
import com.torravel.health.measure.view.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;
import stubs.device.StandInScale;

/** My devices lists the bound scales; a scale is renamed, chosen as current, and deleted; binding one goes to 测量. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * Backend for the current test; setUp creates it and tearDown hands it back to
     * ReportFixture.stop.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = ReportFixture.start();
    }

    @After
    public void tearDown() throws Exception {
        ReportFixture.stop(backend);
    }

    @Test
    public void myDevicesListsRenamesChoosesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One scale model is registered and two scales with different macs are bound to it, so the
        // list must show the model's display name twice.
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:03", "QN-Scale", "0001");
        ReportFixture.bindScale("C4:00:00:00:00:04", "QN-Scale", "0001");

        NewMyDeviceActivity devices = Robolectric.buildActivity(NewMyDeviceActivity.class,
                NewMyDeviceActivity.Companion.getCallIntent(app)).setup().get();
        until(() -> shown(devices.getWindow().getDecorView()).stream().filter(t -> t.equals("智能秤-CS20X")).count() == 2);
        // The wait comes first and the same count is then asserted; the message carries every
        // shown text, so a failure tells what the list held instead.
        assertEquals(shown(devices.getWindow().getDecorView()).toString(), 2,
                shown(devices.getWindow().getDecorView()).stream().filter(t -> t.equals("智能秤-CS20X")).count());

        // The first row opens its detail screen; its pencil opens the rename screen.
        ((View) withText(devices.getWindow().getDecorView(), "智能秤-CS20X").getParent()).performClick();
        // The click on the row (the first view with that text's parent) only queues an intent; the
        // shadow hands it back as the next started activity.
        Intent detailIntent = shadowOf(devices).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // Robolectric does not start the intent by itself, so the detail activity is built from it
        // by hand; the mac it shows is kept to look the device up in the backend later.
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, detailIntent).setup().get();
        String mac = detail.getModel().mac;
        detail.getEditIv().performClick();
        Intent renameIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeDeviceNameActivity.class.getName(), renameIntent.getComponent().getClassName());
        ChangeDeviceNameActivity rename = Robolectric.buildActivity(ChangeDeviceNameActivity.class, renameIntent).setup().get();
        // ofType walks the window depth first, so index 0 is the first EditText in layout order,
        // the name field of the rename screen.
        List<EditText> edits = ofType(rename.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        edits.get(0).setText("Bathroom scale");
        withText(rename.getWindow().getDecorView(), "保存").performClick();
        // The list activity built above is never rebuilt, so this wait shows that the new name
        // reaches the open list; the backend keeps the name under the key "demo".
        until(() -> shown(devices.getWindow().getDecorView()).contains("Bathroom scale"));
        assertTrue(shown(devices.getWindow().getDecorView()).contains("Bathroom scale"));
        assertEquals("Bathroom scale", device(mac).get("demo").getAsString());

        // "选择设备" makes it the current scale (the one bound last was current).
        assertTrue(!mac.equals(SpHelper.getInstance().getString("current_device", "", true)));
        withText(detail.getWindow().getDecorView(), "选择设备").performClick();
        // Idling the main looper runs work posted by the click before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mac, SpHelper.getInstance().getString("current_device", "", true));

        // "删除" and its confirmation remove it from the list and from the stand-in.
        withText(detail.getWindow().getDecorView(), "删除").performClick();
        // Delete asks first; the positive button of the latest AlertDialog confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait needs both the backend entry and the list text to be gone; the other scale
        // stays listed under the model name, and the detail screen finishes itself.
        until(() -> device(mac) == null && !shown(devices.getWindow().getDecorView()).contains("Bathroom scale"));
        assertTrue(device(mac) == null);
        List<String> left = shown(devices.getWindow().getDecorView());
        assertTrue(left.toString(), !left.contains("Bathroom scale") && left.contains("智能秤-CS20X"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void myDevicesForgetsAScaleTheAccountNoLongerHas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:05", "QN-Scale", "0001");
        // Unbound on another phone: the account has no scale left.
        backend.collection("devices").clear();
        // Only opening the list syncs it with the emptied backend; no reference to the activity is
        // kept.
        Robolectric.buildActivity(NewMyDeviceActivity.class, NewMyDeviceActivity.Companion.getCallIntent(app)).setup();
        // A fresh BleCase reads the devices kept on the phone; the wait ends once the scale bound
        // above has been dropped there too.
        until(() -> new BleCase().getAllDevice().isEmpty());
        assertTrue(new BleCase().getAllDevice().isEmpty());
    }

    @Test
    public void bindingAScaleFromTheServiceTabLandsOnTheMeasureTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportFixture.scaleModel(backend, StandInScale.NAME, "0102", "CS20X", 1);
        // The Bluetooth and location permissions are granted and location mode is set to high
        // accuracy, so no permission or location check stops the scan.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // scanManager is a private static field of BleScanService, so it is set to null through
        // reflection before the Bluetooth switch and the scale are set up.
        java.lang.reflect.Field scanner = com.dravanex.qnble.scanner.BleScanService.class.getDeclaredField("scanManager");
        scanner.setAccessible(true);
        scanner.set(null, null);
        StandInScale.bluetooth(true);
        // A scale with its own mac is powered on; powerOn returns it, so it can be kept and made
        // to advertise below.
        StandInScale scale = new StandInScale("C4:7A:11:22:33:99").powerOn();

        // The user is on the 服务 tab and adds a Bluetooth device from there.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.getCallIntent(app, 0)).setup();
        main.get().findViewById(R.id.serviceLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started so far, so the next getNextStartedActivity after the click
        // below returns the one that click started.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        // The service entry with the WRIST_BAND text leads to AddDeviceActivity, built from the
        // intent that its click queues.
        withText(main.get().getWindow().getDecorView(), ServicePresenter.WRIST_BAND).performClick();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((View) withText(add.getWindow().getDecorView(), "蓝牙设备").getParent()).performClick();
        // The click goes to the parent of the 蓝牙设备 text, and the intent it queues builds
        // BindDeviceActivity.
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // devices is the wave view's private list of scanned scales, read once through field; the
        // loop below keeps checking this one list object.
        List<?> found = (List<?>) field(bind.bleWaveView, "devices");
        // At most 60 rounds: the scale advertises, the main looper runs 100 ms of posted work, and
        // a 15 ms real sleep gives time to work off that looper; the loop stops as soon as one
        // scale is listed.
        for (int i = 0; i < 60 && found.isEmpty(); i++) {
            scale.advertise();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
        shown(bind.getWindow().getDecorView());
        // The wave view is drawn once into an offscreen bitmap of its own size before the first
        // scale's rect is read, and the tap goes to the centre of that rect.
        bind.bleWaveView.draw(new Canvas(Bitmap.createBitmap(bind.bleWaveView.getWidth(), bind.bleWaveView.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF at = ((ScanDevice) found.get(0)).rect;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; the bind screen finishes
        // once binding is done.
        bind.bleWaveView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        bind.bleWaveView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        until(bind::isFinishing);

        // The bound scale takes the user back to the one main screen (single task), on 测量.
        main.newIntent(shadowOf(bind).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MeasureFragment && f.isAdded() && !f.isHidden()));
    }

    /**
     * Only fields declared on the object's own class are found, private or not; a field inherited
     * from a superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Linear search of the backend's devices by mac; it returns null when none matches, which is
     * what the delete test waits for.
     */
    private JsonObject device(String mac) {
        for (JsonObject d : backend.list("devices")) {
            if (mac.equals(d.get("mac").getAsString())) return d;
        }
        return null;
    }

    /**
     * Adds v itself when it has the type, then each child in order, depth first; out is filled and
     * returned, so callers pass a new list, and GoalTest uses it for NumberPickers.
     */
    static <T extends View> List<T> ofType(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ofType(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }
}
