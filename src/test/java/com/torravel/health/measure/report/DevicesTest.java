package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static com.torravel.health.measure.report.ReportFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.view.activity.ChangeDeviceNameActivity;
import com.torravel.health.measure.view.activity.DeviceDetailActivity;
import com.torravel.health.measure.view.activity.NewMyDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** My devices lists the bound scales; a scale is renamed, chosen as current, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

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
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:03", "QN-Scale", "0001");
        ReportFixture.bindScale("C4:00:00:00:00:04", "QN-Scale", "0001");

        NewMyDeviceActivity devices = Robolectric.buildActivity(NewMyDeviceActivity.class,
                NewMyDeviceActivity.Companion.getCallIntent(app)).setup().get();
        until(() -> shown(devices.getWindow().getDecorView()).stream().filter(t -> t.equals("智能秤-CS20X")).count() == 2);
        assertEquals(shown(devices.getWindow().getDecorView()).toString(), 2,
                shown(devices.getWindow().getDecorView()).stream().filter(t -> t.equals("智能秤-CS20X")).count());

        // The first row opens its detail screen; its pencil opens the rename screen.
        ((View) withText(devices.getWindow().getDecorView(), "智能秤-CS20X").getParent()).performClick();
        Intent detailIntent = shadowOf(devices).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, detailIntent).setup().get();
        String mac = detail.getModel().mac;
        detail.getEditIv().performClick();
        Intent renameIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeDeviceNameActivity.class.getName(), renameIntent.getComponent().getClassName());
        ChangeDeviceNameActivity rename = Robolectric.buildActivity(ChangeDeviceNameActivity.class, renameIntent).setup().get();
        List<EditText> edits = ofType(rename.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        edits.get(0).setText("Bathroom scale");
        withText(rename.getWindow().getDecorView(), "保存").performClick();
        until(() -> shown(devices.getWindow().getDecorView()).contains("Bathroom scale"));
        assertTrue(shown(devices.getWindow().getDecorView()).contains("Bathroom scale"));
        assertEquals("Bathroom scale", device(mac).get("demo").getAsString());

        // "选择设备" makes it the current scale (the one bound last was current).
        assertTrue(!mac.equals(SpHelper.getInstance().getString("current_device", "", true)));
        withText(detail.getWindow().getDecorView(), "选择设备").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mac, SpHelper.getInstance().getString("current_device", "", true));

        // "删除" and its confirmation remove it from the list and from the stand-in.
        withText(detail.getWindow().getDecorView(), "删除").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> device(mac) == null && !shown(devices.getWindow().getDecorView()).contains("Bathroom scale"));
        assertTrue(device(mac) == null);
        List<String> left = shown(devices.getWindow().getDecorView());
        assertTrue(left.toString(), !left.contains("Bathroom scale") && left.contains("智能秤-CS20X"));
        assertTrue(detail.isFinishing());
    }

    private JsonObject device(String mac) {
        for (JsonObject d : backend.list("devices")) {
            if (mac.equals(d.get("mac").getAsString())) return d;
        }
        return null;
    }

    static <T extends View> List<T> ofType(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ofType(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }
}
