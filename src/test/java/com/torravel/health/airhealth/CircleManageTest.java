/*
 * Robolectric tests that drive the circle screens against the test backend that AirScreens starts
 * for each test. Each test signs users in through AirSupport and seeds circles, topics and
 * memberships with DiscoveryRoutes or by writing backend collections directly. It then follows the
 * screens each click launches: next finds the started intent, and start runs that screen to
 * resumed and records its controller in started so the teardown destroys it. Assertions check both
 * the visible texts, joined with "|", and the backend records. finger and slideOpen send raw
 * touches through a window, and stepUntil steps the looper one task at a time where until would
 * never return.
 */
package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.id;
import static com.torravel.health.airhealth.AirSupport.joined;
import static com.torravel.health.airhealth.AirSupport.next;
import static com.torravel.health.airhealth.AirSupport.ofType;
import static com.torravel.health.airhealth.AirSupport.onScreen;
import static com.torravel.health.airhealth.AirSupport.rowOf;
import static com.torravel.health.airhealth.AirSupport.scrollToTop;
import static com.torravel.health.airhealth.AirSupport.tapOnScreen;
import static com.torravel.health.airhealth.AirSupport.until;
import static com.torravel.health.airhealth.AirSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.airhealth.view.activity.ProductExperienceAreaActivity;
import com.torravel.health.airhealth.view.activity.ProductExperienceAreaSearchActivity;
import com.torravel.health.airhealth.view.fragment.TopicListFragment;
import com.torravel.health.clubcircle.store.ClubCircleStore;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.clubcircle.view.activity.CircleSettingActivity;
import com.torravel.health.clubcircle.view.activity.ClubCircleMemberActivity;
import com.torravel.health.clubcircle.view.activity.EditClubCircleActivity;
import com.torravel.health.clubcircle.view.activity.SearchClubCircleMemberActivity;
import com.torravel.health.other.widget.swipeitemview.SwipeItemView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.DiscoveryRoutes;

/** A circle's owner edits it and runs it from its home page (topics, play, settings, members); a member leaves it; a product area and its search. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest extends AirScreens {

    @Test
    public void ownerEditsCircleAndRunsItFromItsHome() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138022", "Lin");
        JsonObject tess = AirSupport.signIn(backend, "13800138023", "Tess");
        // signIn logs out first, so the last account signed in is the one the screens act as; here
        // that is Mei, who also creates and owns the circle.
        JsonObject mei = AirSupport.signIn(backend, "13800138021", "Mei");
        JsonObject circle = DiscoveryRoutes.addCircle(backend, id(mei), "Lakeside Yoga", 2);
        long clubId = circle.get("club_id").getAsLong();
        // Set on the circle's record itself, which the assertions after the edit read again, so
        // the edit screen loads this avatar and must save it back unchanged.
        circle.addProperty("avatar", "http://127.0.0.1/yoga.png");
        // Lin becomes a member without any screen or request being involved.
        join(clubId, id(lin));
        // This topic is what the home's topic tab later lists under Lin's name.
        DiscoveryRoutes.addTopic(backend, id(lin), clubId, "Sun salutation at six");

        // The owner's edit icon on the circle's detail.
        CircleDetailActivity detail = detail(clubId);
        // For the owner, the title bar's right icon opens the edit screen.
        detail.getMTitleBar().getRightIv().performClick();
        // next waits for the intent this click started, and start runs that screen to resumed.
        EditClubCircleActivity edit = start(next(EditClubCircleActivity.class));
        edit.circleDec.setText("Stretch by the lake");
        withText(edit.getWindow().getDecorView(), "完成").performClick();
        // The screen finishes only after the save request returns, so this waits for it; the
        // description check that follows relies on that.
        assertTrue(until(edit::isFinishing));
        assertEquals("Stretch by the lake", circle.get("description").getAsString());
        // Saving without picking a new image keeps the avatar that was set on the record.
        assertEquals("http://127.0.0.1/yoga.png", circle.get("avatar").getAsString());

        // Back on the detail, reloaded; its home: the topic tab, the play tab.
        started.get(0).pause().resume();
        // The pause and resume above make the detail, which is the first screen in started, load
        // again; the new description shows once that load returns.
        assertTrue(until(() -> joined(detail.getWindow().getDecorView()).contains("Stretch by the lake")));
        withText(detail.getWindow().getDecorView(), "主页").performClick();
        CircleHomeActivity home = start(next(CircleHomeActivity.class));
        View screen = home.getWindow().getDecorView();
        // joined lists visible texts in layout order, so these pieces must appear as adjacent text
        // views. The 1 after 动态 matches the single topic added.
        assertTrue(joined(screen), until(() -> joined(screen).contains("Stretch by the lake|动态 1|粉丝 2")
                && joined(screen).contains("Lin|刚刚|Sun salutation at six")));
        // Edited again while its home is open: the home's circle header takes the new text.
        detail.getMTitleBar().getRightIv().performClick();
        // The detail is still alive under the home, so its edit icon can be used again without
        // closing the home.
        EditClubCircleActivity again = start(next(EditClubCircleActivity.class));
        again.circleDec.setText("Stretch at dawn");
        withText(again.getWindow().getDecorView(), "完成").performClick();
        assertTrue(until(again::isFinishing));
        // The home is not paused or resumed here, so the new text has to reach it while it stays
        // in front.
        assertTrue(joined(screen), until(() -> joined(screen).contains("Stretch at dawn")));
        ((View) withText(screen, "玩玩").getParent()).performClick();
        // The play tab shows its own entries once its page has loaded.
        assertTrue(joined(screen), until(() -> joined(screen).contains("圈子排名|摇一摇")));

        // Settings: members, own permissions.
        CircleSettingActivity settings = settings(home);
        View page = settings.getWindow().getDecorView();
        // 个人资料 appears once the settings have loaded; the checks below wait on it.
        assertTrue(joined(page), until(() -> joined(page).contains("个人资料")));
        assertTrue(joined(page), joined(page).contains("全部成员(2)") && joined(page).contains("解散圈子"));
        // Takes the first SwitchButton in tree order, which is the one the my_info check expects.
        SwitchButton info = ofType(page, SwitchButton.class, new ArrayList<>()).get(0);
        // The touch is sent straight to the switch at (5, 5) in its own coordinates, so nothing
        // laid over it can intercept it.
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // This is Mei's own membership record, which the switches below update on the backend.
        JsonObject own = backend.list("circle_members").stream().filter(m -> m.get("user_id").getAsLong() == id(mei)).findFirst().get();
        // until keeps polling because the switch saves through a request.
        assertTrue(until(() -> own.has("my_info") && own.get("my_info").getAsInt() == 1));
        // The last rows scroll out from under 解散圈子: a finger's tap on their switches reaches them.
        for (String name : new String[]{"自动发布测量数据", "不显示测量数据话题"}) {
            // rowOf climbs from the label up to the list's direct child. scrollToTop first moves
            // that row to the list's top, clear of 解散圈子.
            View row = rowOf(settings.recycleViewPurview, scrollToTop(settings.recycleViewPurview, l -> withText(l, name)));
            // tapOnScreen fails unless the switch is on screen, and it sends the tap through the
            // root view, so the tap fails if another view covers the switch.
            tapOnScreen(ofType(row, SwitchButton.class, new ArrayList<>()).get(0));
        }
        // Both flags must reach the record after the two taps.
        assertTrue(until(() -> own.has("measurement_show_flag") && own.get("topic_measuring").getAsInt() == 1 && own.get("measurement_show_flag").getAsInt() == 1));

        // Tess joins while the settings are open, so only the member list loaded from here on can
        // know about her.
        join(clubId, id(tess));
        ((View) withText(page, "全部成员(2)").getParent()).performClick();
        ClubCircleMemberActivity members = start(next(ClubCircleMemberActivity.class));
        View memberList = members.findViewById(com.dravanex.health.R.id.recyclerView);
        assertTrue(joined(memberList), until(() -> joined(memberList).contains("Mei") && joined(memberList).contains("Lin")));
        // Lin's row, as the owner sees it: its content hides the 删除 under it (a tap there deletes nothing) until a finger slides it open.
        SwipeItemView row = (SwipeItemView) rowOf(memberList, withText(memberList, "Lin"));
        // withText looks only at visibility flags, so it finds 删除 even while the row's content
        // covers it.
        View delete = withText(row, "删除");
        // An opaque content view hides 删除 completely while the row is closed.
        assertTrue(onScreen(row) && row.getContentView().isOpaque());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The latest dialog is recorded so the check after the tap can show that no new dialog
        // opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The tap lands at the row's right end, where 删除 lies under the closed content.
        finger(members, MotionEvent.ACTION_DOWN, row.getWidth() - 5, at[1] + 5, 0);
        finger(members, MotionEvent.ACTION_UP, row.getWidth() - 5, at[1] + 5, 50);
        // Still the same dialog as before, so the covered 删除 did not react to the tap.
        assertTrue(ShadowDialog.getLatestDialog() == shown);
        slideOpen(members, row, delete);
        // The slide opened the row, so 删除 is now on screen and takes the finger's tap.
        tapOnScreen(delete);
        assertTrue(joined(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要删除该成员么?"));
        // Cancelling leaves Lin in the circle for the search that follows.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        members.findViewById(R.id.searchBtn).performClick();
        SearchClubCircleMemberActivity search = start(next(SearchClubCircleMemberActivity.class));
        // "Li" matches Lin but not Mei, which the next two checks rely on.
        search.searchView.searchEd.setText("Li");
        search.searchView.findViewById(R.id.searchBtn).performClick();
        View found = search.getWindow().getDecorView();
        assertTrue(joined(found), until(() -> joined(found).contains("Lin")));
        assertFalse(joined(found).contains("Mei"));
        // A search that finds no one says so, shows none of the earlier rows and keeps its box for the next search.
        search.searchView.searchEd.setText("Zed");
        // Same box and button as the first search, reused without reopening the screen.
        search.searchView.findViewById(R.id.searchBtn).performClick();
        assertTrue(joined(found), until(() -> joined(found).contains("该圈子中不存在该成员") && !joined(found).contains("Lin")));
        // The search view stays shown after an empty result.
        assertEquals(View.VISIBLE, search.searchView.getVisibility());
        // Lin deleted (slide, 删除, 确定): the rebuilt list comes back with every row closed, Tess's in Lin's old row too.
        slideOpen(members, row, delete);
        tapOnScreen(delete);
        // Confirming sends the delete request, and the list reloads under its pull-to-refresh
        // frame.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The first PtrFrameLayout in tree order is the frame whose refresh the next check waits
        // out.
        PtrFrameLayout frame = ofType(members.getWindow().getDecorView(), PtrFrameLayout.class, new ArrayList<>()).get(0);
        // stepUntil is used because the refresh header keeps posting work while the list reloads.
        assertTrue(joined(memberList), stepUntil(() -> !joined(memberList).contains("Lin") && joined(memberList).contains("Tess") && !frame.isRefreshing()));
        // The backend must hold no membership of Lin's anymore.
        assertTrue(backend.list("circle_members").stream().noneMatch(m -> m.get("user_id").getAsLong() == id(lin)));
        // A finger's tap on Mei's row (its touch also stops the refresh header's slow scroll).
        View meiSign = withText(rowOf(memberList, withText(memberList, "Mei")), "暂无个性签名");
        // The at array is reused, now for the signature text's place in the window.
        meiSign.getLocationInWindow(at);
        // The placeholder signature is a text in Mei's row, so touching it taps that row.
        finger(members, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 5, 0);
        finger(members, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 5, 50);
        // After the reload, each row in the list must be closed, including any view reused from
        // Lin's opened row.
        for (SwipeItemView r : ofType(memberList, SwipeItemView.class, new ArrayList<>())) assertFalse(r.isOpen());

        // The owner dissolves it.
        withText(page, "解散圈子").performClick();
        // Dissolving only goes ahead after the confirm dialog's 确定.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(until(settings::isFinishing));
        // Dissolving removes the circle and every membership, Tess's and Mei's included.
        assertTrue(backend.list("circles").isEmpty());
        assertTrue(backend.list("circle_members").isEmpty());
    }

    @Test
    public void memberLeavesFromSettings() throws Exception {
        // Lin signs in last, so Lin acts as a member and Mei stays the owner.
        JsonObject mei = AirSupport.signIn(backend, "13800138021", "Mei");
        JsonObject lin = AirSupport.signIn(backend, "13800138022", "Lin");
        long clubId = DiscoveryRoutes.addCircle(backend, id(mei), "Lakeside Yoga", 1).get("club_id").getAsLong();
        join(clubId, id(lin));
        withText(detail(clubId).getWindow().getDecorView(), "主页").performClick();
        CircleHomeActivity home = start(next(CircleHomeActivity.class));
        CircleSettingActivity settings = settings(home);
        View page = settings.getWindow().getDecorView();
        // 退出圈子 shows once the settings have loaded for a member.
        assertTrue(joined(page), until(() -> withText(page, "退出圈子") != null));
        withText(page, "退出圈子").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(until(settings::isFinishing));
        // Leaving finishes the circle's home as well as its settings.
        assertTrue(home.isFinishing());
        // Each membership left belongs to Mei.
        for (JsonObject m : backend.list("circle_members")) assertEquals(id(mei), m.get("user_id").getAsLong());
    }

    @Test
    public void cancelledBackgroundPickKeepsTheBackground() throws Exception {
        JsonObject mei = AirSupport.signIn(backend, "13800138021", "Mei");
        JsonObject circle = DiscoveryRoutes.addCircle(backend, id(mei), "Lakeside Yoga", 2);
        // The current background is stored on the record before the detail loads it.
        circle.addProperty("back_images", "http://127.0.0.1/lake.png");
        CircleDetailActivity detail = detail(circle.get("club_id").getAsLong());
        detail.getMTitleBar().getRightIv().performClick();
        EditClubCircleActivity edit = start(next(EditClubCircleActivity.class));
        edit.circleDec.setText("Stretch by the lake");
        // Tapping the background opens a dialog with choices.
        edit.backgroundIv.performClick();
        // Picks the second item of that dialog, which starts a screen for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // That started screen answers with RESULT_CANCELED and no data.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        withText(edit.getWindow().getDecorView(), "完成").performClick();
        assertTrue(until(edit::isFinishing));
        // A cancelled pick leaves the saved background unchanged.
        assertEquals("http://127.0.0.1/lake.png", circle.get("back_images").getAsString());
    }

    @Test
    public void productAreaListsItsTopicsAndSearchesThem() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138022", "Lin");
        JsonObject area = DiscoveryRoutes.addCircle(backend, id(lin), "Scale Users", 1);
        // club_type 2 is written onto the record before the circle is loaded below.
        area.addProperty("club_type", 2);
        long areaId = area.get("club_id").getAsLong();
        DiscoveryRoutes.addTopic(backend, id(lin), areaId, "How to weigh yourself");
        DiscoveryRoutes.addTopic(backend, id(lin), areaId, "Battery swap tips");
        // Club id 0 puts this topic outside the area; it also contains "Battery", so the search
        // must stay within the area.
        DiscoveryRoutes.addTopic(backend, id(lin), 0, "Battery of my phone");
        List<CircleModel> got = new ArrayList<>();
        // The loaded CircleModel is what the product screen's intent is built from.
        ClubCircleStore.INSTANCE.getCircleDetail(areaId, null).subscribe(got::add);
        assertTrue(until(() -> !got.isEmpty()));

        ProductExperienceAreaActivity product = start(ProductExperienceAreaActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), got.get(0)));
        View list = product.findViewById(R.id.productRv);
        assertTrue(joined(list), until(() -> joined(list).contains("Battery swap tips") && joined(list).contains("How to weigh yourself")));
        product.findViewById(R.id.searchTopicBtn).performClick();
        // Searched before its first layout, as in TopicsTest: laid out, the pull header's scroll never ends on the paused clock.
        ActivityController<ProductExperienceAreaSearchActivity> searching = Robolectric.buildActivity(ProductExperienceAreaSearchActivity.class,
                next(ProductExperienceAreaSearchActivity.class)).create().start().postCreate(null).resume();
        // This controller is added to started by hand, because AirSupport.start is not used for
        // this screen.
        started.add(searching);
        ProductExperienceAreaSearchActivity search = searching.get();
        ((EditText) search.findViewById(R.id.searchEd)).setText("Battery");
        // The search runs before visible(), so before the first layout.
        search.findViewById(R.id.searchBtn).performClick();
        // visible() attaches the window, so the list can lay out its results.
        searching.visible();
        View found = search.findViewById(R.id.productRv);
        assertTrue(joined(found), until(() -> joined(found).contains("Battery swap tips")));
        // Excludes both the area topic that did not match and the matching topic from outside the
        // area.
        assertFalse(joined(found), joined(found).contains("weigh") || joined(found).contains("phone"));
    }

    /** The settings, from the title bar of the home's topic list. */
    private CircleSettingActivity settings(CircleHomeActivity home) throws Exception {
        // The settings icon sits on a TopicListFragment's title bar, so each such fragment's icon
        // is clicked.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicListFragment) ((TopicListFragment) f).getTitleBar().getRightIv().performClick();
        }
        return start(next(CircleSettingActivity.class));
    }

    /** The circle's detail, opened by id, once it offers its home page. */
    private CircleDetailActivity detail(long clubId) throws Exception {
        // The circle is opened by id through the key_circle_id extra.
        CircleDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra("key_circle_id", clubId));
        assertTrue(until(() -> withText(detail.getWindow().getDecorView(), "主页") != null));
        return detail;
    }

    /** A member who joined on another phone. */
    private void join(long clubId, long userId) {
        JsonObject m = new JsonObject();
        m.addProperty("club_id", clubId);
        m.addProperty("user_id", userId);
        m.addProperty("status", 4);
        // The membership is written under a fresh backend id, so no screen or request is involved.
        backend.collection("circle_members").put(backend.newId(), m);
    }

    /** A finger slides the row from its right end to the left, until its content uncovers 删除. */
    private static void slideOpen(Activity a, SwipeItemView row, View delete) throws InterruptedException {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Eleven events: a down at the row's right end less 10 px, nine moves, and an up, each 15
        // px further left and 10 ms later. For a 1080 px row, x runs 1070, 1055, …, 920, at the
        // row's vertical middle.
        for (int i = 0; i <= 10; i++) {
            finger(a, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, row.getWidth() - 10 - 15 * i, at[1] + row.getHeight() / 2f, 10L * i);
        }
        // The row counts as open once the content's right edge, after its translation, reaches
        // 删除's left edge.
        assertTrue(until(() -> row.getContentView().getRight() + row.getContentView().getTranslationX() <= delete.getLeft()));
    }

    /**
     * Runs the main looper a task at a time, the clock moving 1 ms after each, until the condition holds, bounded. A
     * list reloaded under its refresh header scrolls the header with a task that posts itself again at once until a
     * finger touches the list, so idling at one instant, as until does, never ends while it runs.
     */
    private static boolean stepUntil(AirSupport.Cond c) throws InterruptedException {
        // At most 5000 steps, so the simulated clock moves at most 5 s.
        for (int i = 0; i < 5000 && !c.ok(); i++) {
            // Runs one queued main-thread task only, so a task that posts itself again cannot keep
            // this call from returning.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Moving the clock makes delayed tasks due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            // The real sleep gives background request threads time to deliver results.
            Thread.sleep(1);
        }
        return c.ok();
    }

    /** One finger event through the screen's window, at window point (x, y). */
    private static void finger(Activity a, int action, float x, float y, long time) {
        // Sends one touch to the decor view, as the window would.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        // Idling runs whatever the event posted, such as a click or a dialog.
        AirSupport.idle();
    }

    private <T extends Activity> T start(Intent intent) throws Exception {
        // Recording the controller in started lets the teardown destroy this screen.
        return AirSupport.start(started, intent);
    }
}
