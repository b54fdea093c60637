/*
 * Exercises the health-bean screens under Robolectric with a fresh backend and signed-in user per
 * test. A check-in from the personal centre updates the sign label and bean count. The earned
 * amount is then read from the backend's bean_records and compared on the task and record screens.
 * The second test earns two tasks: a measurement is written through MeasuredDataStore and uploaded
 * by a hand-started SynMeasuredDataService, then the profile is saved from the edit screen, before
 * a new personal centre reads the total. The third test follows the task screen's links to the
 * detail, invite, share, more-tasks and explanation screens.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.laidOut;
import static com.torravel.health.user.UserScreens.next;
import static com.torravel.health.user.UserScreens.text;
import static com.torravel.health.user.UserScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.service.SynMeasuredDataService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.view.activity.BeanExplainActivity;
import com.torravel.health.user.view.activity.BeanRecordActivity;
import com.torravel.health.user.view.activity.BeanTaskActivity;
import com.torravel.health.user.view.activity.ContactListActivity;
import com.torravel.health.user.view.activity.EditUserActivity;
import com.torravel.health.user.view.activity.MoreTaskActivity;
import com.torravel.health.user.view.activity.PersonalCenterActivity;
import com.torravel.health.user.view.activity.ShareAppActivity;
import com.torravel.health.user.view.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import stubs.backend.Backend;

/** The daily check-in earns health beans, which the task screen and the earnings record show. */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = UserScreens.startBackend();
        UserScreens.signedIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void checkInEarnsBeansShownOnTaskAndRecordScreens() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The sign label shows its not-yet-signed text only once the screen has loaded, so the
        // count of 0 is read after that.
        until(() -> "打卡".equals(text(center, R.id.mySignTv)));
        assertEquals("0", text(center, R.id.myKitTv));
        click(center.findViewById(R.id.mySignTv));
        until(() -> "已打卡".equals(text(center, R.id.mySignTv)));
        assertEquals("已打卡", text(center, R.id.mySignTv));
        // The earned amount is not fixed in the test. It is taken from the first bean record the
        // backend wrote, and every later screen must show that same string.
        JsonObject record = backend.list("bean_records").get(0);
        String earned = record.get("bean_count").getAsString();
        assertEquals(earned, text(center, R.id.myKitTv));

        click(center.findViewById(R.id.taskFl));
        BeanTaskActivity tasks = next(center, BeanTaskActivity.class);
        assertEquals(earned, text(tasks, R.id.myBeanTv));
        click(tasks.findViewById(R.id.beanDetailTv));
        BeanRecordActivity earnings = next(tasks, BeanRecordActivity.class);
        // The record screen fills its total in the background, so the test waits for the amount to
        // appear before comparing the whole label.
        until(() -> text(earnings, R.id.recordTv).contains(earned));
        assertEquals("已赚取轻豆： " + earned, text(earnings, R.id.recordTv));
        RecyclerView rows = (RecyclerView) earnings.findViewById(R.id.recordRv);
        // laidOut runs on each poll so the list's children exist. Exactly one row is expected,
        // matching the single check-in.
        until(() -> laidOut(rows).getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
    }

    /** A measurement taken today and a saved complete profile earn "每日测量" and "完善资料", done on the task screen. */
    @Test
    public void measurementAndCompleteProfileEarnTheirTasks() throws Exception {
        // Today's measurement, saved as the measure screen does: the local table, then the sync service uploads it.
        MeasuredDataModel md = new MeasuredDataModel(60f, 22.5f, 18f, 8, 55.5f, 1600f, 30, 45.2f, 20.3f, 2.8f, 18.5f, 46.5f, 48.0f);
        // The master user is made current before the measurement takes its user data from it, so
        // the record belongs to the signed-in account.
        CurUser.INSTANCE.initMasterUserAsCurUser();
        md.setUserData(CurUser.getMasterUser());
        md.setDeviceData(DeviceInfoModel.defaultModel("QN-Scale", "0001"));
        md.date = new Date();
        // The store starts the sync service, and Robolectric only records that start. The service
        // is therefore built from the recorded intent and given one start command.
        MeasuredDataStore.INSTANCE.uploadMeasuredData(RuntimeEnvironment.getApplication(), md);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(SynMeasuredDataService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // One measurement on the backend confirms the upload before the profile step begins.
        until(() -> backend.list("measurements").size() == 1);
        // The profile (birthday and height given) saved from the personal centre.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center.findViewById(R.id.editUserTv));
        EditUserActivity edit = next(center, EditUserActivity.class);
        // Saving with the edit screen's prefilled values is enough here, and the wait on finishing
        // marks the save as done.
        click(edit.findViewById(R.id.saveBtn));
        until(edit::isFinishing);

        // A fresh personal centre is built so the bean count is loaded anew after both tasks.
        PersonalCenterActivity again = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // 15 is the bean total expected once both tasks are done, compared as text.
        until(() -> "15".equals(text(again, R.id.myKitTv)));
        assertEquals("15", text(again, R.id.myKitTv));
        click(again.findViewById(R.id.taskFl));
        BeanTaskActivity tasks = next(again, BeanTaskActivity.class);
        ViewGroup daily = (ViewGroup) tasks.findViewById(R.id.beanTaskDay);
        ViewGroup newcomer = (ViewGroup) tasks.findViewById(R.id.beanTaskNew);
        // Each task group must hold two children. The second child of each is the row whose name
        // and state are joined with a space and compared.
        until(() -> daily.getChildCount() == 2 && newcomer.getChildCount() == 2);
        assertEquals("每日测量 已完成", rowText(daily.getChildAt(1), R.id.dayMeasureTv) + " " + rowText(daily.getChildAt(1), R.id.stateTv));
        assertEquals("完善资料 已完成", rowText(newcomer.getChildAt(1), R.id.dayMeasureTv) + " " + rowText(newcomer.getChildAt(1), R.id.stateTv));
    }

    /**
     * Reads a TextView inside a task row as a string; the cast fails if the id names a view of
     * another type.
     */
    private static String rowText(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The task screen's rows open their detail and the invite screen; "more" lists the rest; the explanation shows the grade. */
    @Test
    public void taskScreenOpensTaskDetailInviteMoreTasksAndExplanation() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        until(() -> "打卡".equals(text(center, R.id.mySignTv)));
        click(center.findViewById(R.id.taskFl));
        BeanTaskActivity tasks = next(center, BeanTaskActivity.class);
        ViewGroup daily = (ViewGroup) tasks.findViewById(R.id.beanTaskDay);
        until(() -> daily.getChildCount() == 2);
        // The second child of the daily group opens its detail screen, which is checked by joining
        // the task name and the reward text.
        click(daily.getChildAt(1));
        TaskDetailActivity detail = next(tasks, TaskDetailActivity.class);
        assertEquals("每日测量 奖励5个轻豆", text(detail, R.id.beanNameTv) + " " + text(detail, R.id.beanTv));
        // The second child of the beanTask group opens the invite screen.
        click(((ViewGroup) tasks.findViewById(R.id.beanTask)).getChildAt(1));
        ShareAppActivity invite = next(tasks, ShareAppActivity.class);
        // The first backend user's invitation code is the one the invite screen must show once it
        // has loaded.
        String code = backend.list("users").get(0).get("invitation_code").getAsString();
        until(() -> code.equals(text(invite, R.id.inviteCodeTv)));
        assertEquals(code, text(invite, R.id.inviteCodeTv));
        click(UserScreens.withText(invite.getWindow().getDecorView(), "分享"));
        // Tapping share opens a dialog whose list holds the share targets, and child 3 must be the
        // SMS one.
        RecyclerView targets = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        assertEquals("短信", ((TextView) laidOut(targets).getChildAt(3)).getText().toString());
        click(targets.getChildAt(3));
        // The SMS target opens the contact list with the message in KEY_SMS, and that message must
        // contain the invite-code label directly followed by the code.
        assertTrue(next(invite, ContactListActivity.class).getIntent().getStringExtra(ContactListActivity.KEY_SMS).contains("邀请码" + code));

        click(tasks.findViewById(R.id.moreBeanTv));
        // The more-tasks list must hold exactly one row once it is laid out.
        RecyclerView more = (RecyclerView) next(tasks, MoreTaskActivity.class).findViewById(R.id.moreRecyclerView);
        assertEquals(1, laidOut(more).getChildCount());
        click(tasks.findViewById(R.id.beanExplainTv));
        // The explanation screen's bean text is compared with "0/100" for this user.
        assertEquals("0/100", text(next(tasks, BeanExplainActivity.class), R.id.beanTv));
    }
}
