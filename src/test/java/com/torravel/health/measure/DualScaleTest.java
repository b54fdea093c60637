package com.torravel.health.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import com.torravel.health.measure.view.activity.DoubleScaleMeasureActivity;
import com.torravel.health.measure.view.activity.DoubleScaleMeasureResultActivity;
import com.torravel.health.measure.view.activity.DoubleScaleMeasureTipsActivity;
import com.torravel.health.measure.widget.BleWaveView;
import com.torravel.health.user.model.CurUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.MeasureRoutes;
import stubs.device.StandInScale;

/** A dual-screen scale: bound on the search screen, it measures on its own screens (tips, measuring, result). */
@RunWith(RobolectricTestRunner.class)
public class DualScaleTest {

    /**
     * Created fresh for each test in signIn; tearDown closes it along with the activities it kept.
     */
    private MeasureSupport app;

    @Before
    public void signIn() throws Exception {
        app = new MeasureSupport();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void dualScreenScaleGoesFromTipsToMeasuringToResult() throws Exception {
        // The catalogue's product category 9 is a dual-screen scale; the scale itself advertises as dual-mode.
        MeasureRoutes.addModel(app.backend, StandInScale.NAME, "0102", "Dual Screen Scale D1").addProperty("product_category", 9);
        StandInScale scale = new StandInScale("C4:7A:11:22:33:88");
        // dualMode is set before powerOn, so the scale is dual-mode from the moment it comes up.
        scale.dualMode = true;
        scale.powerOn();

        BindDeviceActivity bind = app.keep(Robolectric.buildActivity(BindDeviceActivity.class,
                BindDeviceActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        BleWaveView wave = bind.bleWaveView;
        // The scale advertises on every poll, with a limit of 60, until the wave view lists at
        // least one device.
        app.until(() -> { scale.advertise(); return MeasureSupport.waveDevices(wave) > 0; }, 60);
        MeasureSupport.tapFirstDevice(wave);
        Intent[] next = new Intent[1];
        app.until(() -> (next[0] = app.nextStarted(DoubleScaleMeasureTipsActivity.class)) != null, 60);
        assertNotNull("binding a dual-screen scale did not open its tips", next[0]);
        // Binding has stored the scale on the backend: the first devices record carries its MAC.
        assertEquals(scale.mac, app.backend.list("devices").get(0).get("mac").getAsString());
        // The screens so far are paused before the next one is built, as happens when a real
        // activity starts.
        app.pauseAll();

        // Tips: the app connects to the scale; the first weight opens the measuring screen.
        app.keep(Robolectric.buildActivity(DoubleScaleMeasureTipsActivity.class, next[0])).setup();
        app.until(() -> { scale.advertise(); return scale.ready(); }, 100);
        assertTrue("the app never started a measurement", scale.ready());
        // After stepOn, app.idle runs the queued work, so the measuring start is already queued
        // when it is checked, with no wait.
        scale.stepOn(72.5, 500);
        app.idle();
        Intent measuring = app.nextStarted(DoubleScaleMeasureActivity.class);
        assertNotNull("no measuring screen on the first weight", measuring);
        app.pauseAll();
        DoubleScaleMeasureActivity measure = app.keep(Robolectric.buildActivity(DoubleScaleMeasureActivity.class, measuring)).setup().get();
        TextView weight = measure.findViewById(R.id.weight_tv);
        // The shown weight can lag behind the reading, so the text is polled before the assertion.
        app.until(() -> weight.getText().toString().contains("72.5"), 20);
        assertTrue(weight.getText().toString(), weight.getText().toString().contains("72.5"));
        // The weight stands inside the measuring screen's five turning rings.
        for (int ring : new int[]{R.id.first_iv, R.id.second_iv, R.id.third_iv, R.id.fourth_iv, R.id.fifth_iv}) {
            assertNotNull(((ImageView) measure.findViewById(ring)).getDrawable());
        }

        // The stable weight: the result screen tells the measurement is complete, and the record is uploaded.
        app.until(() -> (next[0] = app.nextStarted(DoubleScaleMeasureResultActivity.class)) != null, 50);
        assertNotNull("no result screen", next[0]);
        // getIntExtra defaults to 0, so a missing key_state fails this check just as a wrong state
        // would.
        assertEquals("measured, not failed", 1, next[0].getIntExtra("key_state", 0));
        assertTrue(measure.isFinishing());
        DoubleScaleMeasureResultActivity result = app.keep(Robolectric.buildActivity(DoubleScaleMeasureResultActivity.class, next[0])).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.measure_ok_ll).getVisibility());
        assertEquals(result.getString(R.string.measurefragment_complete_measure), ((TextView) result.findViewById(R.id.measure_state_tv)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.confirm_btn)).getText().length() > 0 && ((TextView) result.findViewById(R.id.cancel_btn)).getText().length() > 0);
        // The weight is drawn on the measuring screen's coloured backdrop.
        assertTrue(measure.findViewById(R.id.root).getHeight() > 0 && weight.getParent().getParent() == measure.findViewById(R.id.root));
        long userId = CurUser.INSTANCE.getCurUser().serverId;
        // The record is uploaded after the result screen opens, so the backend's list for this
        // user is polled until it holds exactly one entry. Its weight is then compared within
        // 0.01.
        app.until(() -> app.measurementsOf(userId).size() == 1, 100);
        assertEquals(1, app.measurementsOf(userId).size());
        assertEquals(72.5, app.measurementsOf(userId).get(0).get("weight").getAsDouble(), 0.01);

        // A scale that leaves before a measurement (state 2, as the measuring screen sends it) shows why, and a way back.
        DoubleScaleMeasureResultActivity failed = app.keep(Robolectric.buildActivity(DoubleScaleMeasureResultActivity.class,
                new Intent(next[0]).putExtra("key_state", 2))).setup().get();
        View failure = failed.findViewById(R.id.measure_failure_ll);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertTrue(MeasureSupport.texts(failure).toString(), MeasureSupport.texts(failure).contains("测量失败，请重新上秤测量"));
        assertEquals("重新测量", ((TextView) failed.findViewById(R.id.re_measure_btn)).getText().toString());
    }
}
