/*
 * Exercises goal setting under Robolectric, with a fresh Backend from ReportFixture for each test.
 * Most tests open SetGoalActivity's weight or date picker dialog and move its first NumberPicker.
 * They then call that picker's change listener by hand, because setValue does not fire it,
 * confirm, and check the backend's "users" entry, CurUser and the screen text. One test reaches
 * SetGoalActivity from MainActivity's 服务 tab to check the latest weight; another sets the
 * weight_unit preference to 1 and checks where the picker starts. The last test builds
 * ChoseGoalActivity once per goal and taps the matching row.
 */
package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.daysAgo;
import static com.torravel.health.measure.report.ReportFixture.reading;
import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.view.activity.SetGoalActivity;
import com.torravel.health.user.UserScreens;
import com.torravel.health.user.consts.UserGoalAndPower;
import com.torravel.health.user.consts.UserShape;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.ChoseCompleteActivity;
import com.torravel.health.user.view.activity.ChoseGoalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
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
        // The dialog's first NumberPicker in layout order is the weight wheel.
        List<NumberPicker> wheels = DevicesTest.ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        NumberPicker wheel = wheels.get(0);
        int old = wheel.getValue();
        wheel.setValue(62);
        // The listener gets the old and new values so the dialog records 62; idling runs anything
        // it posts before confirm is clicked.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, 62);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.confirmBtn).performClick();
        // The backend keys users by server id as a string; the wait needs both the server's
        // weight_goal and the local user's goal to read 62.
        long userId = ReportFixture.user().serverId;
        until(() -> backend.collection("users").get(String.valueOf(userId)).has("weight_goal")
                && CurUser.INSTANCE.getCurUser().goal == 62f);
        assertEquals(62f, backend.collection("users").get(String.valueOf(userId)).get("weight_goal").getAsFloat(), 0.01f);
        assertEquals(62f, CurUser.INSTANCE.getCurUser().goal, 0.01f);

        // A second screen reads the kept goal back; the check uses only the prefix 目标体重62,
        // whatever unit text follows.
        SetGoalActivity again = Robolectric.buildActivity(SetGoalActivity.class, SetGoalActivity.getCallIntent(app, 70f)).setup().get();
        List<String> texts = shown(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("目标体重62")));
    }

    @Test
    public void inJinTheWeightPickerOpensOnTheDefaultWeightInJin() throws Exception {
        // No goal yet: the picker opens on 65 kg, which in jin is 130 (65 jin would be 32.5 kg).
        SpHelper.getInstance().getPersistentEditor().putInt("weight_unit", 1).commit();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, SetGoalActivity.getCallIntent(app, 70f)).setup().get();
            goal.findViewById(R.id.goalWeight).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker wheel = DevicesTest.ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>()).get(0);
            // 130 is 65 kg at two jin per kilogram.
            assertEquals(130, wheel.getValue());
        } finally {
            SpHelper.getInstance().getPersistentEditor().putInt("weight_unit", 0).commit();
        }
    }

    @Test
    public void goalFromTheServiceTabShowsTheLatestWeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two readings at 08:00 on the two previous days; the later one, 70.4 kg, is the latest
        // weight that the goal screen must show.
        ReportFixture.save(backend, reading(daysAgo(2, 8), 72.0f, 24.0f, "QN-Scale", "0001", "C4:00:00:00:00:02"),
                reading(daysAgo(1, 8), 70.4f, 23.0f, "QN-Scale", "0001", "C4:00:00:00:00:02"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getCallIntent(app, 0)).setup().get();
        main.findViewById(R.id.serviceLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the intents started so far, so the next one read is the one the goal entry's
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ReportFixture.withText(main.getWindow().getDecorView(), ServicePresenter.TITLE_SETGOALS).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetGoalActivity.class.getName(), next.getComponent().getClassName());
        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, next).setup().get();
        // The goal date, the goal bar and the current weight are in the window.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(goal.findViewById(R.id.goalDate).getHeight() > 0 && UserScreens.onScreen(goal.findViewById(R.id.curWeightTv)));
        List<String> texts = shown(goal.getWindow().getDecorView());
        // The latest weight is shown with 公斤 joined to the number, with no space between.
        assertTrue(texts.toString(), texts.contains("当前体重70.4公斤"));
    }

    @Test
    public void goalDateIsPickedWithinTheNextFiveYears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, SetGoalActivity.getCallIntent(app, 70f)).setup().get();
        goal.findViewById(R.id.goalDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The date dialog's first picker is the year wheel.
        NumberPicker year = DevicesTest.ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>()).get(0);
        // The lowest year is tomorrow's year, which differs from this year only on 31 December, so
        // today can never be picked; the highest year is this year plus five.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(tomorrow.get(Calendar.YEAR), year.getMinValue());
        assertEquals(thisYear + 5, year.getMaxValue());
        int old = year.getValue();
        // This year plus two lies within that range on any day, so the pick cannot be clamped.
        year.setValue(thisYear + 2);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, thisYear + 2);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.confirmBtn).performClick();
        // The chosen date is stored on the local user, and its year must be the one picked.
        until(() -> CurUser.INSTANCE.getCurUser().goalDate != null);
        Calendar chosen = Calendar.getInstance();
        chosen.setTime(CurUser.INSTANCE.getCurUser().goalDate);
        assertEquals(thisYear + 2, chosen.get(Calendar.YEAR));
        // The days left count to the chosen date.
        assertEquals("距离" + DateUtils.getDaysDiff(DateUtils.getCurrentDate(), chosen.getTime()) + "天",
                ((TextView) goal.findViewById(R.id.dataTv)).getText().toString());
    }

    /** The goal step of registration and add-member lists its three goals, no empty row after them, and each row picks its goal. */
    @Test
    public void everyGoalRowOfTheGoalStepPicksItsGoal() throws Exception {
        // The goals are in the order their rows should appear, so shown row i must pick goals[i].
        UserGoalAndPower[] goals = {UserGoalAndPower.GOAL_LOSE_FAT, UserGoalAndPower.GOAL_NEW_MUSCLE, UserGoalAndPower.GOAL_NEW_HEALTH};
        for (int row = 0; row < goals.length; row++) {
            // Each pass builds a new member with the normal shape and a new screen, so a tap in
            // one pass cannot affect the next.
            UserModel member = new UserModel();
            member.choseShape = UserShape.SHAPE_NORMAL.getCode();
            ChoseGoalActivity goal = Robolectric.buildActivity(ChoseGoalActivity.class,
                    ChoseGoalActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), member, false)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = goal.findViewById(R.id.chose_shape_rv);
            List<View> shownRows = new ArrayList<>();
            // Rows whose name is hidden are left out, so an extra shown row would make the count
            // exceed three.
            for (int i = 0; i < rows.getChildCount(); i++) {
                View name = rows.getChildAt(i).findViewById(R.id.item_chose_goal_name);
                if (name.isShown()) shownRows.add(name);
            }
            assertEquals(goals.length, shownRows.size());
            assertTrue(UserScreens.onScreen(shownRows.get(row)));
            shownRows.get(row).performClick();
            // The tapped row starts ChoseCompleteActivity, passing the member under key_user with
            // choseGoal set to that row's goal code.
            Intent next = shadowOf(goal).getNextStartedActivity();
            assertEquals(ChoseCompleteActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(goals[row].getCode(), ((UserModel) next.getParcelableExtra("key_user")).choseGoal);
        }
    }
}
