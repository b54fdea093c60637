/*
 * Robolectric tests of the receiving side of a friend request, run against a stub backend with the
 * phone user already signed in. A second user is registered on the backend and posts a relation
 * request as a raw form POST, the way another client would send it. The tests then drive the
 * message list, the request screen and the profile screen. They check the backend's relations,
 * user_requests and notices tables and the local UserDao. Each test gets a fresh backend, and the
 * main looper is drained before that backend stops, so tasks still queued on it run while the
 * backend can still answer.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torravel.health.system.FeedbackAddressTest;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.view.activity.HandleUserRequestActivity;
import com.torravel.health.user.view.activity.MessageListActivity;
import com.torravel.health.user.view.activity.SetUserPermissionActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Another user's friend request opens from the message list on HandleUserRequestActivity and is accepted; the friend is then kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    /**
     * Stub server started anew for each test; the other user's call goes to it by port and the
     * screens read its tables.
     */
    private Backend backend;
    /**
     * The signed-in user's record, whose id is one side of every relation checked.
     */
    private JsonObject me;

    @Before
    public void start() throws Exception {
        backend = UserScreens.startBackend();
        // Signs the phone user in before any screen opens, so every screen acts as that user.
        me = UserScreens.signedIn(backend);
    }

    @After
    public void stop() {
        // Runs whatever the tests left queued on the main thread before the backend goes away.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Neighbour Zhao is registered and asks, by phone number, to be friends. */
    private JsonObject neighbourZhaoAsksToBeFriends() throws Exception {
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Neighbour Zhao");
        // Registers the requester on the backend only, under its own phone number and password,
        // with a display name the screens later show.
        JsonObject neighbour = UserRoutes.addUser(backend, "13900139000", "other1234", profile);
        // The request targets the signed-in user by the phone number, not by id.
        askToBeFriends(neighbour, UserScreens.PHONE);
        return neighbour;
    }

    /** The other user's own call, as their app sends it (AddFriendActivity's request). */
    private void askToBeFriends(JsonObject from, String to) throws Exception {
        // The requester's own session key comes from backend.openSession for their id; the target
        // account is URL-encoded and group_flag is fixed at 2.
        String form = "terminal_user_session_key=" + backend.openSession(from.get("id").getAsString())
                + "&request_account_name=" + URLEncoder.encode(to, "UTF-8") + "&group_flag=2";
        // Posts straight to the backend's port under Backend.PREFIX, bypassing the app, as the
        // requester's app would.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                + Backend.PREFIX + "healths/user_relation_request.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The stream is closed before the response is read, so the whole form has been sent first.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The whole answer is the failure message, so a rejected request shows the backend's
        // reply.
        assertTrue(answer, answer.contains("20000"));
    }

    /**
     * Only the first relation matching owner and user decides: for owner 1 and user 2, a row with
     * group_flag 2 gives true and one with flag 1 gives false, even if a later row has 2; no match
     * gives false.
     */
    private static boolean friends(Backend backend, long owner, long user) {
        for (JsonObject r : backend.list("relations")) {
            if (r.get("owner_id").getAsLong() == owner && r.get("user_id").getAsLong() == user) {
                return r.get("group_flag").getAsInt() == 2;
            }
        }
        return false;
    }

    @Test
    public void friendRequestOpensFromTheMessageListAndIsAccepted() throws Exception {
        // Creates the notice that the message list shows.
        JsonObject neighbour = neighbourZhaoAsksToBeFriends();

        // Opens the message list on its "users" channel, where the request notice is listed.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "users")).setup().get();
        // Takes the first RecyclerView in the window as the message list.
        final RecyclerView rv = FeedbackAddressTest.ofType(list.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        final String asked = "Neighbour Zhao 请求添加你为好友";
        // The notice line reads the requester's name followed by "asks to add you as a friend".
        until(() -> FeedbackAddressTest.withText(rv, asked) != null);
        View row = FeedbackAddressTest.withText(rv, asked);
        // On failure the message joins every text the list shows with "|", so a differently worded
        // notice is visible.
        assertNotNull(String.join("|", FeedbackAddressTest.shown(rv)), row);
        while (row.getParent() != rv) row = (View) row.getParent();
        // The loop above climbs from the matching text to the list's direct child, so the click
        // lands on the item's own listener.
        row.performClick();

        // The notice's own URI resolves to the request screen.
        Intent open = shadowOf(list).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes this intent to the
        // request screen, not only that some intent was started.
        assertEquals(HandleUserRequestActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        // Built from the very intent the list started, so the screen gets the notice's data and
        // extras.
        HandleUserRequestActivity handle = Robolectric.buildActivity(HandleUserRequestActivity.class, open).setup().get();
        // The name arrives only after the request has loaded from the backend.
        until(() -> "Neighbour Zhao".contentEquals(handle.getNameTv().getText()));
        assertEquals("Neighbour Zhao", handle.getNameTv().getText().toString());

        // Tapping "accept" must both answer the backend and close the screen.
        click(UserScreens.withText(handle.getWindow().getDecorView(), "接受"));
        until(handle::isFinishing);
        assertTrue(handle.isFinishing());
        long mine = me.get("id").getAsLong(), theirs = neighbour.get("id").getAsLong();
        // Accepting must create the relation in both directions, each with group_flag 2.
        assertTrue("accepted: friends both ways", friends(backend, mine, theirs) && friends(backend, theirs, mine));
        // The answered request is removed from the backend.
        assertTrue(backend.list("user_requests").isEmpty());

        // The friend is kept on the phone: their profile offers the permission screen.
        until(() -> UserDao.INSTANCE.isFriend(theirs));
        // Opening the profile proves the new friend is handled as a friend locally, not as a
        // stranger.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), theirs)).setup().get();
        until(() -> info.userInfoRecyclerView.getAdapter() != null);
        assertFalse(info.getStrangerFlag());
        // The title bar's right icon is what leads a friend's profile to the permission screen.
        click(info.getTitleBar().getRightIv());
        assertEquals(SetUserPermissionActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRequestScreenShowsThePermissionsAsked() throws Exception {
        // A friend's request asks for the profile only.
        JsonObject neighbour = neighbourZhaoAsksToBeFriends();
        // The only notice is the one the request just created.
        JsonObject notice = backend.list("notices").get(0);
        // A hand-built link with the requester's code, plus the msg_id and from_user_id extras,
        // opens the request screen without the message list.
        Intent open = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("dravanex://users/user_request?code=" + neighbour.get("code").getAsString()))
                .putExtra("msg_id", notice.get("id").getAsLong()).putExtra("from_user_id", neighbour.get("id").getAsLong());
        HandleUserRequestActivity handle = Robolectric.buildActivity(HandleUserRequestActivity.class, open).setup().get();
        until(() -> "Neighbour Zhao".contentEquals(handle.getNameTv().getText()));
        // Of the three switches only the profile one is on, matching what a friend request asks
        // for.
        assertFalse(handle.getMeasureSB().isCheckStatus());
        assertTrue(handle.getUserInfoSB().isCheckStatus());
        assertFalse(handle.getLookMeasureDataSB().isCheckStatus());
    }

    @Test
    public void aTapBeforeTheRequestHasLoadedDoesNothing() {
        // Built with no intent, so no request is ever loaded.
        HandleUserRequestActivity handle = Robolectric.buildActivity(HandleUserRequestActivity.class).setup().get();
        click(UserScreens.withText(handle.getWindow().getDecorView(), "拒绝"));
        click(UserScreens.withText(handle.getWindow().getDecorView(), "接受"));
        // Neither "reject" nor "accept" closes the screen while nothing has loaded.
        assertFalse(handle.isFinishing());
    }
}
