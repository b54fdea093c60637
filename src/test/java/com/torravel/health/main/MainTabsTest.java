/*
 * Checks the main screen of a signed-in user: the tab bar's layout and switching, the Service
 * list's targets, the Mine tab's name and unread dot, a theme change, and the tab requested by
 * intent. Most tests start the launcher through MainSupport.startMain, which hands over to
 * MainActivity and drops whatever the start opened by itself. The tab helper finds the one visible
 * fragment of a given type, so each step checks what is on screen rather than what was created.
 * Server replies and broadcasts are awaited with MainSupport.until, which polls the main looper
 * for a bounded time.
 */
package com.torravel.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.fragment.DiscoveryFragment;
import com.torravel.health.airhealth.view.fragment.DiscoveryRecommendFragment;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.chat.model.ChatHelper;
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.fragment.ServiceFragment;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.activity.MeasureTrendActivity;
import com.torravel.health.measure.view.activity.NewHistoryActivity;
import com.torravel.health.measure.view.activity.SetGoalActivity;
import com.torravel.health.measure.view.fragment.MeasureFragment;
import com.torravel.health.mooddiary.view.activity.MoodDiaryActivity;
import com.torravel.health.system.FeedbackAddressTest;
import com.torravel.health.system.view.activity.FeedBackActivity;
import com.torravel.health.system.view.activity.IndividualThemeActivity;
import com.torravel.health.system.view.fragment.SystemSetActivity;
import com.torravel.health.twentyoneplan.view.activity.StartPlanActivity;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.view.activity.MessageListActivity;
import com.torravel.health.user.view.activity.PersonalCenterActivity;
import com.torravel.health.user.view.fragment.AddUserActivity;
import com.torravel.health.user.view.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** The tab bar, and the Service and Mine tabs of a signed-in user's main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Holds one test's backend, session and started screens.
     */
    private MainSupport s;

    /**
     * Every test starts signed in against its own backend.
     */
    @Before
    public void signIn() throws Exception {
        s = MainSupport.signedIn();
    }

    /**
     * Destroys the screens, signs out, clears the preferences and the consent flag, and stops the
     * backend.
     */
    @After
    public void close() {
        s.close();
    }

    /**
     * The bar is checked first for its layout and then for its switching.
     */
    @Test
    public void eachTabOfTheBarShowsItsFragment() throws Exception {
        MainActivity main = s.startMain();
        View bar = main.findViewById(R.id.mainTabHost);
        View content = main.findViewById(R.id.fragmentContainer);
        // The bar sits at the bottom, below the content, which takes the rest of the screen.
        assertTrue(bar.getHeight() > 0);
        // The content must end at or above the bar's top and be more than four times as tall as
        // the bar. For example, a 150 px bar needs content taller than 600 px.
        assertTrue(content.getBottom() <= bar.getTop() && content.getHeight() > bar.getHeight() * 4);
        // The measure tab opens first, its weight dial in sight.
        assertTrue(tab(main, MeasureFragment.class).getView().findViewById(R.id.viewPager).getHeight() > 0);

        // The insertion order fixes the click order, and Measure comes last so the bar ends where
        // it started.
        Map<String, Class<? extends Fragment>> tabs = new LinkedHashMap<>();
        tabs.put("发现", DiscoveryFragment.class);
        tabs.put("服务", ServiceFragment.class);
        tabs.put("我的", MineFragment.class);
        tabs.put("测量", MeasureFragment.class);
        for (Map.Entry<String, Class<? extends Fragment>> e : tabs.entrySet()) {
            // Each tab is found by its word, and the click goes to the word's parent, the
            // clickable cell.
            TextView word = (TextView) FeedbackAddressTest.withText(bar, e.getKey());
            ((View) word.getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Fails unless the chosen tab's fragment is added and visible.
            tab(main, e.getValue());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Other fragments in the manager are ignored; of the tab fragments, only the
                // chosen one may be visible.
                boolean isTab = tabs.values().stream().anyMatch(t -> t.isInstance(f));
                if (isTab && f.isAdded() && !f.isHidden()) assertTrue(e.getKey(), e.getValue().isInstance(f));
            }
            // The chosen tab's word takes the theme colour, the others stay grey.
            TextView other = (TextView) FeedbackAddressTest.withText(bar, e.getKey().equals("测量") ? "我的" : "测量");
            // The tab's key is the failure message, so a failure names the tab.
            assertNotEquals(e.getKey(), other.getCurrentTextColor(), word.getCurrentTextColor());
        }
    }

    @Test
    public void eachServiceItemOpensItsScreen() throws Exception {
        MainActivity main = s.startMain();
        // The Service tab is opened through its bar cell before the list is read.
        main.findViewById(R.id.serviceLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = tab(main, ServiceFragment.class).getView();

        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put(ServicePresenter.TITLE_FOOD, DietExerciseTabActivity.class);
        screens.put(ServicePresenter.TITLE_FEEDBACK, FeedBackActivity.class);
        screens.put(ServicePresenter.TITLE_SET, SystemSetActivity.class);
        screens.put(ServicePresenter.TITLE_SETGOALS, SetGoalActivity.class);
        screens.put(ServicePresenter.TITLE_CHART, MeasureTrendActivity.class);
        screens.put(ServicePresenter.TITLE_HISTORY, NewHistoryActivity.class);
        screens.put(ServicePresenter.TITLE_DIARY, MoodDiaryActivity.class);
        screens.put(ServicePresenter.TITLE_THEME, IndividualThemeActivity.class);
        // No wristband is bound yet: the wristband item leads to adding a device.
        screens.put(ServicePresenter.WRIST_BAND, AddDeviceActivity.class);
        // Each row is found by its title and clicked. next takes one started intent per row, so
        // the rows are checked in map order.
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            View row = FeedbackAddressTest.withText(list, e.getKey());
            assertNotNull(e.getKey(), row);
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(e.getKey(), e.getValue().getName(), MainSupport.next(main));
        }

        // The 21-day plan asks the server first: with no plan running, the plan starts.
        FeedbackAddressTest.withText(list, ServicePresenter.TITLE_PLAN).performClick();
        // The lambda cannot assign a local variable, so the one-slot array carries the opened
        // class name out of the poll.
        String[] opened = new String[1];
        // The plan row first waits for a server reply, so its start is polled rather than read at
        // once.
        assertTrue(MainSupport.until(() -> (opened[0] = MainSupport.next(main)) != null));
        assertEquals(StartPlanActivity.class.getName(), opened[0]);
    }

    @Test
    public void mineTabShowsTheUserAndMarksUnreadMessages() throws Exception {
        // Consent given: the chat service runs.
        BaseApplication.hasInitSDK = false;
        // Initialising after clearing the flag makes the chat client run for this test.
        BaseApplication.initSDK();
        MainActivity main = s.startMain();
        main.findViewById(R.id.userLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = tab(main, MineFragment.class).getView();
        // A user with no account name shows an empty name field.
        String name = CurUser.INSTANCE.getCurUser().accountName;
        assertEquals(name == null ? "" : name, ((TextView) mine.findViewById(R.id.mineNameTv)).getText().toString());
        // With no messages, the unread dot is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.mineUnreadDot).getVisibility());

        // A received text message from another user is put straight into the chat client's store.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("friend-1");
        message.addBody(new EMTextMessageBody("hello"));
        EMClient.getInstance().chatManager().deliverMessage(message);
        // The chat part tells of the changed unread count as it does for a message seen in front.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(ChatHelper.ACTION_CHAT_UNREAD_UPDATE));
        // The dot appears once the tab has handled the broadcast and recounted the unread
        // messages.
        assertTrue(MainSupport.until(() -> mine.findViewById(R.id.mineUnreadDot).getVisibility() == View.VISIBLE));

        // Each row starts its own screen, and next takes that row's intent before the following
        // click.
        mine.findViewById(R.id.mineUsersMsgTv).performClick();
        assertEquals(MessageListActivity.class.getName(), MainSupport.next(main));
        mine.findViewById(R.id.mineFamilyTv).performClick();
        assertEquals(AddUserActivity.class.getName(), MainSupport.next(main));
        mine.findViewById(R.id.mineUserLy).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), MainSupport.next(main));
        // Opening those screens leaves the main screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void themeChangesAfterDiscoveryWasShown() throws Exception {
        MainActivity main = s.startMain();
        main.findViewById(R.id.airHealthLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recommend fragment is reached through the Discovery tab, which must have been shown
        // first.
        DiscoveryRecommendFragment recommend = tab(main, DiscoveryFragment.class).getRecommendFragment();
        // The drawable object is kept so the change can be detected by identity.
        Drawable before = recommend.publishTopicIv.getDrawable();

        IndividualThemeActivity theme = s.start(IndividualThemeActivity.class, null);
        RecyclerView pager = theme.findViewById(R.id.contentRyVp);
        // The themes come from the server, so the test polls until at least two are listed.
        assertTrue(MainSupport.until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() >= 2));
        // Scrolling to the second theme is the choice that sends the theme change.
        pager.smoothScrollToPosition(1);
        // The theme change (a broadcast with no topic) recolours Discovery's publish button behind.
        assertTrue(MainSupport.until(() -> recommend.publishTopicIv.getDrawable() != before));
        // The theme change leaves the main screen open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theTabAScreenAsksForIsShownOnStartAndWhenComingBack() throws Exception {
        // Index 1 asks for Discovery, and index 3, below, asks for Mine. The screen is built
        // directly and not through MainSupport, so it is destroyed in the finally block.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getCallIntent(RuntimeEnvironment.getApplication(), 1)).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            tab(c.get(), DiscoveryFragment.class);
            // The one main screen (single task) gets the next request as a new intent.
            c.newIntent(MainActivity.getCallIntent(c.get(), 3));
            // The new intent's tab switch runs on the main looper before the check.
            shadowOf(Looper.getMainLooper()).idle();
            tab(c.get(), MineFragment.class);
        } finally {
            // This controller is not in MainSupport's list, so it is destroyed here even when an
            // assert fails.
            c.pause().stop().destroy();
        }
    }

    /**
     * Returns the first added, visible fragment of the type, or fails the test naming the missing
     * type.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
