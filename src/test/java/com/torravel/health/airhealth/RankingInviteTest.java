/*
 * Two Robolectric tests drive the app's circle screens against the stub backend and the `started`
 * list inherited from AirScreens, switching accounts by signing in again before each user's part.
 * The first seeds a circle, a joined member and scored measurements through `measured`. It then
 * walks from the circle's detail page to its home page and its ranking, checking the rows and the
 * "your place" tip under the score and days-measured tabs. The second has the owner invite a
 * friend, has the friend accept the invitation from her messages, and has the owner fetch the
 * member data and search it.
 */
package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.id;
import static com.torravel.health.airhealth.AirSupport.idle;
import static com.torravel.health.airhealth.AirSupport.joined;
import static com.torravel.health.airhealth.AirSupport.next;
import static com.torravel.health.airhealth.AirSupport.until;
import static com.torravel.health.airhealth.AirSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.airhealth.view.activity.CircleCompareActivity;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.airhealth.view.activity.HandleCircleRequestActivity;
import com.torravel.health.airhealth.view.activity.SearchMemberActivity;
import com.torravel.health.airhealth.view.activity.SelfCircleInviteFriendActivity;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.clubcircle.view.activity.ClubCircleMemberActivity;
import com.torravel.health.user.view.activity.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.DiscoveryRoutes;
import stubs.backend.UserRoutes;

/** A circle's ranking (healths/race.json) and its owner inviting a friend, who accepts and is found among its members. */
@RunWith(RobolectricTestRunner.class)
public class RankingInviteTest extends AirScreens {

    @Test
    public void circleRankingOrdersMembersByScoreAndByDaysMeasured() throws Exception {
        // Lin signs in first and Mei last, and the tip's place is Mei's: 2nd by score (80.5 below
        // 91.5) but 1st by days measured (2 against 1).
        JsonObject lin = AirSupport.signIn(backend, "13800138022", "Lin");
        JsonObject mei = AirSupport.signIn(backend, "13800138021", "Mei");
        long clubId = DiscoveryRoutes.addCircle(backend, id(mei), "Lakeside Yoga", 1).get("club_id").getAsLong();
        JsonObject member = new JsonObject();
        member.addProperty("club_id", clubId);
        member.addProperty("user_id", id(lin));
        // Status 4 is the value this test writes for a member who has joined; without the row, Lin
        // would not be ranked in Mei's circle.
        member.addProperty("status", 4);
        backend.collection("circle_members").put(backend.newId(), member);
        // Mei measured yesterday (70) and today (80.5), and Lin only today (91.5); the ranking
        // shows Mei's 80.5 and not 70, and counts two consecutive days for her.
        measured(id(mei), 70, 1);
        measured(id(mei), 80.5f, 0);
        measured(id(lin), 91.5f, 0);
        // From the circle's home page, its play tab's ranking.
        CircleDetailActivity detail = AirSupport.start(started, new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("key_circle_id", clubId));
        assertTrue(until(() -> withText(detail.getWindow().getDecorView(), "主页") != null));
        withText(detail.getWindow().getDecorView(), "主页").performClick();
        CircleHomeActivity home = AirSupport.start(started, next(CircleHomeActivity.class));
        assertTrue(joined(home.getWindow().getDecorView()), until(() -> joined(home.getWindow().getDecorView()).contains("圈子排名")));
        View row = withText(home.getWindow().getDecorView(), "圈子排名");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        CircleCompareActivity compare = AirSupport.start(started, next(CircleCompareActivity.class));
        View list = compare.findViewById(R.id.rankingLv);
        TextView tip = compare.findViewById(R.id.rankingTipTv);
        // `joined` gives each row's name and value in rank order, separated by "|".
        assertTrue(joined(list), until(() -> joined(list).equals("Lin|91.5分|Mei|80.5分")));
        assertEquals("您当前在第2名!", tip.getText().toString());
        // A touch on the gender switch that the screen cancels leaves the gender as it was.
        View genderSwitch = compare.findViewById(R.id.genderSwitch);
        // A DOWN at (5, 5) followed by a CANCEL; the lists checked next still hold both members in
        // the expected order, so the cancelled gesture must not change what the ranking shows.
        genderSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        genderSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        withText(compare.getWindow().getDecorView(), "测量天数").performClick();
        // Days measured reverses the order: Mei's 2 days put her above Lin's 1.
        assertTrue(joined(list), until(() -> joined(list).equals("Mei|连续测量2天|Lin|连续测量1天")));
        assertEquals("您当前在第1名!", tip.getText().toString());
        // Going back to 得分 must bring back the score order, not keep the days order.
        withText(compare.getWindow().getDecorView(), "得分").performClick();
        assertTrue(joined(list), until(() -> joined(list).equals("Lin|91.5分|Mei|80.5分")));
    }

    @Test
    public void friendInvitedAcceptsAndIsFoundAmongMembers() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138022", "Lin");
        JsonObject mei = AirSupport.signIn(backend, "13800138021", "Mei");
        long clubId = DiscoveryRoutes.addCircle(backend, id(mei), "Lakeside Yoga", 2).get("club_id").getAsLong();
        // Without the friendship, Lin would not appear under 好友 on the invite screen.
        UserRoutes.befriend(backend, id(mei), id(lin));
        CircleDetailActivity detail = AirSupport.start(started, new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("key_circle_id", clubId));
        assertTrue(until(() -> withText(detail.getWindow().getDecorView(), "主页") != null));
        // The member list (CircleSettingActivity opens it with the circle) and its invite icon.
        ClubCircleMemberActivity members = AirSupport.start(started, new Intent(RuntimeEnvironment.getApplication(), ClubCircleMemberActivity.class)
                .putExtra(ClubCircleMemberActivity.KEY_CLUB_CIRCLE_MODEL, detail.getCircle()));
        // The title bar's right icon is the member list's invite entry; it starts
        // SelfCircleInviteFriendActivity.
        members.getMTitleBar().getRightIv().performClick();
        SelfCircleInviteFriendActivity invite = AirSupport.start(started, next(SelfCircleInviteFriendActivity.class));
        View screen = invite.getWindow().getDecorView();
        assertTrue(joined(screen), until(() -> joined(screen).contains("好友|Lin")));
        View friendRow = withText(screen, "Lin");
        while (!(friendRow.getParent() instanceof ExpandableListView)) friendRow = (View) friendRow.getParent();
        friendRow.performClick();
        invite.findViewById(R.id.inviteBtn).performClick();
        // The invite screen finishes once the invitation has been sent.
        assertTrue(until(invite::isFinishing));

        // Lin opens the invitation from her messages and accepts it.
        AirSupport.signIn(backend, "13800138022", "Lin");
        // The "users" category of messages, where the invitation notice arrives for Lin.
        MessageListActivity messages = AirSupport.start(started, MessageListActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "users"));
        View noticeList = messages.recyclerView;
        assertTrue(until(() -> joined(noticeList).contains("Mei 邀请你加入 Lakeside Yoga")));
        AirSupport.rowOf(noticeList, withText(noticeList, "Mei 邀请你加入 Lakeside Yoga")).performClick();
        idle();
        // The notice tap starts an intent whose target is resolved here through the package
        // manager. Naming that class explicitly lets AirSupport.start build the activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        open.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        HandleCircleRequestActivity handle = AirSupport.start(started, open);
        assertTrue(until(() -> joined(handle.getWindow().getDecorView()).contains("Mei 邀请你加入该圈子")));
        withText(handle.getWindow().getDecorView(), "接受").performClick();
        assertTrue(until(handle::isFinishing));
        // Opened without a message's data, the screen has no circle yet: a tap on its circle header does nothing.
        HandleCircleRequestActivity bare = AirSupport.start(started, new Intent(RuntimeEnvironment.getApplication(), HandleCircleRequestActivity.class));
        ((View) bare.getNameTv().getParent()).performClick();
        // Lets any work posted by the click run before asserting that the screen stayed open.
        idle();
        assertFalse(bare.isFinishing());

        // Mei's member list has Lin now; its search finds her.
        AirSupport.signIn(backend, "13800138021", "Mei");
        // Collects each list the observable emits, and waits until the first one has arrived
        // before it is used.
        List<List<SelfCircleMemberModel>> got = new ArrayList<>();
        CircleCase.INSTANCE.getSelfMemberData(clubId).subscribe(got::add);
        assertTrue(until(() -> !got.isEmpty()));
        SearchMemberActivity search = AirSupport.start(started, SearchMemberActivity.getCallIntent(RuntimeEnvironment.getApplication(), got.get(0), detail.getCircle()));
        ((EditText) search.findViewById(R.id.searchEd)).setText("lin");
        idle();
        // A lowercase "lin" still finds "Lin". The row reads the delete action, the name, and the
        // default signature text.
        assertEquals("删除|Lin|暂无个性签名", joined(search.findViewById(R.id.memberSearchRv)));
    }

    /**
     * Stores one measurement for the user, dated `daysAgo` days before today at 08:00.
     * LocalDate.toString gives yyyy-MM-dd, so the field reads "yyyy-MM-dd 08:00:00".
     */
    private void measured(long userId, float score, int daysAgo) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", userId);
        m.addProperty("score", score);
        m.addProperty("local_updated_at", LocalDate.now().minusDays(daysAgo) + " 08:00:00");
        backend.collection("measurements").put(backend.newId(), m);
    }
}
