package com.torravel.health.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.widget.alarmreceiver.AlarmReceiver;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.system.view.activity.AppHomePageActivity;
import com.torravel.health.system.view.activity.WeighRemindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** Settings of a signed-in user that must hold when their screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        FeedbackAddressTest.signIn(backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appHomePageKeepsItsChoice() {
        ActivityController<AppHomePageActivity> first = Robolectric.buildActivity(AppHomePageActivity.class).setup();
        first.get().findViewById(R.id.airhealthFly).performClick();
        idle();
        first.pause().stop().destroy();

        ActivityController<AppHomePageActivity> second = Robolectric.buildActivity(AppHomePageActivity.class).setup();
        assertEquals(View.VISIBLE, second.get().findViewById(R.id.chooseAirhealthIv).getVisibility());
        assertEquals(View.GONE, second.get().findViewById(R.id.chooseMeasureIv).getVisibility());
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
        screen.findViewById(R.id.onClickTwo).performClick();
        // ButterKnife's click listeners take one tap per frame: let the frame pass.
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = FeedbackAddressTest.ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(7);
        wheels.get(1).setValue(45);
        picker.findViewById(R.id.confirmBtn).performClick();
        idle();
        assertEquals("07:45", ((TextView) screen.findViewById(R.id.showTimeTv2)).getText().toString());

        // The second slot's alarm goes to AlarmReceiver at the next 07:45.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(DateUtils.getClockTime("07:45"), alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        first.pause().stop().destroy();

        WeighRemindActivity again = Robolectric.buildActivity(WeighRemindActivity.class).setup().get();
        assertEquals("07:45", ((TextView) again.findViewById(R.id.showTimeTv2)).getText().toString());
        assertTrue(((SwitchButton) again.findViewById(R.id.switchButton2)).isCheckStatus());
    }
}
