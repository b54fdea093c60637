package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.laidOut;
import static com.torravel.health.user.UserScreens.next;
import static com.torravel.health.user.UserScreens.text;
import static com.torravel.health.user.UserScreens.until;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.user.view.activity.BeanRecordActivity;
import com.torravel.health.user.view.activity.BeanTaskActivity;
import com.torravel.health.user.view.activity.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Job 6: the daily check-in earns health beans, which the task screen and the earnings record show. */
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
        until(() -> "打卡".equals(text(center, R.id.mySignTv)));
        assertEquals("0", text(center, R.id.myKitTv));
        click(center.findViewById(R.id.mySignTv));
        until(() -> "已打卡".equals(text(center, R.id.mySignTv)));
        assertEquals("已打卡", text(center, R.id.mySignTv));
        JsonObject record = backend.list("bean_records").get(0);
        String earned = record.get("bean_count").getAsString();
        assertEquals(earned, text(center, R.id.myKitTv));

        click(center.findViewById(R.id.taskFl));
        BeanTaskActivity tasks = next(center, BeanTaskActivity.class);
        assertEquals(earned, text(tasks, R.id.myBeanTv));
        click(tasks.findViewById(R.id.beanDetailTv));
        BeanRecordActivity earnings = next(tasks, BeanRecordActivity.class);
        until(() -> text(earnings, R.id.recordTv).contains(earned));
        assertEquals("已赚取轻豆： " + earned, text(earnings, R.id.recordTv));
        RecyclerView rows = (RecyclerView) earnings.findViewById(R.id.recordRv);
        until(() -> laidOut(rows).getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
    }
}
