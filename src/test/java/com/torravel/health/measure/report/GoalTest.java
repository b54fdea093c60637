package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;

import com.torravel.health.R;
import com.torravel.health.measure.view.activity.SetGoalActivity;
import com.torravel.health.user.model.CurUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** A weight goal chosen on SetGoalActivity's goal row is kept (server and local user) and shown when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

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
    public void newWeightGoalIsKeptAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, SetGoalActivity.getCallIntent(app, 70f)).setup().get();
        goal.findViewById(R.id.goalWeight).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        List<NumberPicker> wheels = DevicesTest.ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        NumberPicker wheel = wheels.get(0);
        int old = wheel.getValue();
        wheel.setValue(62);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, 62);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.confirmBtn).performClick();
        long userId = ReportFixture.user().serverId;
        until(() -> backend.collection("users").get(String.valueOf(userId)).has("weight_goal")
                && CurUser.INSTANCE.getCurUser().goal == 62f);
        assertEquals(62f, backend.collection("users").get(String.valueOf(userId)).get("weight_goal").getAsFloat(), 0.01f);
        assertEquals(62f, CurUser.INSTANCE.getCurUser().goal, 0.01f);

        SetGoalActivity again = Robolectric.buildActivity(SetGoalActivity.class, SetGoalActivity.getCallIntent(app, 70f)).setup().get();
        List<String> texts = shown(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("目标体重62")));
    }
}
