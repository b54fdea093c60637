/*
 * Robolectric tests of friend management against a stub backend: local search, a friend's
 * permissions, remark and deletion, groups, the user search and phone contacts. Before each test
 * the phone user is signed in and made current, and a second user, "Neighbour Zhao", is registered
 * but is not yet a friend. friendStored makes that user a friend on the backend and pulls the
 * contacts into the local UserDao, which the local search, permission and group tests need first.
 * Assertions read the backend's relations and groups tables directly, while screens are driven
 * through UserScreens and FeedbackAddressTest helpers and hand-made touch events. A nested
 * ContentProvider, registered under the contacts authority in one test, answers contact queries
 * with three fixed rows.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.laidOut;
import static com.torravel.health.user.UserScreens.next;
import static com.torravel.health.user.UserScreens.until;
import static com.torravel.health.user.UserScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.system.FeedbackAddressTest;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.store.UserStore;
import com.torravel.health.user.view.activity.AddDravaNexFriendActivity;
import com.torravel.health.user.view.activity.ChoseCompleteActivity;
import com.torravel.health.user.view.activity.ContactListActivity;
import com.torravel.health.user.view.activity.ManageGroupActivity;
import com.torravel.health.user.view.activity.SearchUserActivity;
import com.torravel.health.user.view.activity.SetUserPermissionActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;
import com.torravel.health.user.view.fragment.AddUserActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Friends: local search, a friend's permissions, groups, the DravaNex search and phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Stub server started anew for each test and stopped after it.
     */
    private Backend backend;
    /**
     * The signed-in user, owner of the relations and groups checked.
     */
    private JsonObject me;
    /**
     * Registered in every test; only friendStored makes them a friend.
     */
    private JsonObject neighbour;

    @Before
    public void start() throws Exception {
        backend = UserScreens.startBackend();
        me = UserScreens.signedIn(backend);
        // Sets the signed-in user as the current user before any screen opens.
        CurUser.INSTANCE.initMasterUserAsCurUser(true);
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Neighbour Zhao");
        neighbour = UserRoutes.addUser(backend, "13900139000", "other1234", profile);
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    private long id(JsonObject user) {
        // Server id of a user record, the key for relations and for screen intents.
        return user.get("id").getAsLong();
    }

    /** The neighbour is a friend, synced into the local contacts and groups as the contact list does. */
    private void friendStored() throws Exception {
        // Creates the friendship on the backend only; the local store knows nothing of it yet.
        UserRoutes.befriend(backend, id(me), id(neighbour));
        // Each contact result is saved into UserDao, as the contact list does.
        UserStore.INSTANCE.getContacts(null, null).subscribe(UserDao.INSTANCE::saveUserInfo);
        // Waits until the saved contacts mark the neighbour as a friend locally.
        until(() -> UserDao.INSTANCE.isFriend(id(neighbour)));
    }

    /**
     * First relation row from owner to user, or null once it has been deleted.
     */
    private JsonObject relation(long owner, long user) {
        for (JsonObject r : backend.list("relations")) {
            if (r.get("owner_id").getAsLong() == owner && r.get("user_id").getAsLong() == user) return r;
        }
        return null;
    }

    /** My groups' names in their saved order. */
    private List<String> groups() {
        // Keeps my groups only, sorts by group_order and maps to names: rows ordered 1 "Gym" and 0
        // for the default group give the default group, then "Gym".
        return backend.list("groups").stream().filter(g -> g.get("owner_id").getAsLong() == id(me))
                .sorted(Comparator.comparingInt(g -> g.get("group_order").getAsInt()))
                .map(g -> g.get("name").getAsString()).collect(Collectors.toList());
    }

    /**
     * Climbs from the matching text to the list's direct child, so clicks act on the whole row.
     */
    private static View row(ListView list, String text) {
        View v = withText(laidOut(list), text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    private static void typeAndConfirm(String text) {
        // Always the most recently shown dialog, which is the one the preceding click opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = (EditText) FeedbackAddressTest.ofType(dialog, EditText.class, new ArrayList<>()).get(0);
        // The field shows above the dialog's buttons.
        View ok = withText(dialog, "确定");
        // The field's bottom edge, its top plus its height, must not pass the top of the "OK"
        // button.
        assertTrue(UserScreens.onScreen(input) && UserScreens.onScreen(ok) && UserScreens.top(input) + input.getHeight() <= UserScreens.top(ok));
        input.setText(text);
        confirm();
    }

    private static void confirm() {
        // "OK" in the latest dialog, used alone where a dialog only asks to confirm.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    private static void touch(View v, int action, float x, float y) {
        // One event whose down time and event time are both the current uptime, with no meta
        // state.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void dravaNexSearchFromTheFriendTabOpensTheFoundUser() throws Exception {
        // The friend search is reached through the add-user screen's "friends" tab.
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        View tab = add.getWindow().getDecorView();
        click(withText(tab, "好友"));
        click(tab.findViewById(R.id.dravaNexFriend));
        AddDravaNexFriendActivity search = next(add, AddDravaNexFriendActivity.class);
        View decor = search.getWindow().getDecorView();
        // The helper's refresh slides the header over 10,000 s, one frame a step; under a still clock it stays put.
        search.rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(0f);
        search.usernameEt.setText("Zhao");
        // "Find" sends the typed name to the backend search.
        click(withText(decor, "查找"));
        // Waits until the list has laid out at least one found row.
        until(() -> laidOut(search.userListRlv).getChildCount() > 0);
        click(search.userListRlv.getChildAt(0));
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        // The extra is read with default 0, so a missing id fails the check.
        assertEquals(id(neighbour), open.getLongExtra(UserInfoActivity.KEY_USER_SERVER_ID, 0));
    }

    /** After a search shows its results, another user matching it registers, and the list is pulled down. */
    private void pullShowsTheNewUserToo(PtrClassicFrameLayout frame, RecyclerView list) throws Exception {
        // Before the new user exists, exactly one row, the neighbour, matches "Zhao".
        until(() -> laidOut(list).getChildCount() == 1);
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Zhao Junior");
        // A second user whose name also contains "Zhao", so a fresh first-page search returns two
        // rows.
        UserRoutes.addUser(backend, "13900139001", "other1234", profile);
        // The header closes once the first refresh has shown for its minimum time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refresh triggered in code stands for the pull-down; the list must grow to two rows,
        // not stay at one or append duplicates.
        frame.autoRefresh(true);
        until(() -> laidOut(list).getChildCount() == 2);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void pullingTheDravaNexResultsDownSearchesFromTheFirstPage() throws Exception {
        AddDravaNexFriendActivity search = Robolectric.buildActivity(AddDravaNexFriendActivity.class).setup().get();
        // With a ratio of 0 the refresh header needs no pull distance, so autoRefresh works under
        // the paused clock.
        search.rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(0f);
        search.usernameEt.setText("Zhao");
        click(withText(search.getWindow().getDecorView(), "查找"));
        pullShowsTheNewUserToo(search.rotateHeaderListViewFrame, search.userListRlv);
    }

    @Test
    public void pullingTheFriendTabsResultsDownSearchesFromTheFirstPage() throws Exception {
        // The same search as on the stand-alone screen, here in the tab embedded in
        // AddUserActivity and found by view id.
        View tab = Robolectric.buildActivity(AddUserActivity.class).setup().get().getWindow().getDecorView();
        click(withText(tab, "好友"));
        PtrClassicFrameLayout frame = tab.findViewById(R.id.rotate_header_list_view_frame);
        frame.setRatioOfHeaderHeightToRefresh(0f);
        ((EditText) tab.findViewById(R.id.usernameEt)).setText("Zhao");
        // sendBtn is this tab's search button.
        click(tab.findViewById(R.id.sendBtn));
        pullShowsTheNewUserToo(frame, tab.findViewById(R.id.userListRlv));
    }

    @Test
    public void localSearchFindsAFriendOrFamilyMemberByNameOrPhoneAndOpensThem() throws Exception {
        // The neighbour is stored locally as a friend before the search screen opens.
        friendStored();
        // A family member added on the local tab is stored without the contact list's category and flags.
        ChoseCompleteActivity added = FamilyTest.member("Grandpa Wang", R.id.saveBtn);
        // Waits until the family screen has moved on, meaning the member was saved.
        until(() -> shadowOf(added).peekNextStartedActivity() != null);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // A query with no match shows the empty view.
        search.searchView.setQuery("nobody", false);
        assertEquals(View.VISIBLE, search.noDataView.getVisibility());
        // Lower-case "grandpa" still matches the family member, so matching ignores case, and only
        // that one entry is listed.
        search.searchView.setQuery("grandpa", false);
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        // A prefix of the neighbour's phone number also finds a row.
        search.searchView.setQuery("13900", false);
        assertEquals(View.VISIBLE, search.recyclerView.getVisibility());
        search.searchView.setQuery("zhao", false);
        // The row is taken after layout so it can be clicked.
        View row = laidOut(search.recyclerView).getChildAt(0);
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        click(row);
        // Tapping a found row opens that user's profile.
        assertEquals(UserInfoActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendsPermissionsRemarkAndDeletionAreSetFromTheirProfile() throws Exception {
        friendStored();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), id(neighbour))).setup().get();
        until(() -> info.userInfoRecyclerView.getAdapter() != null);
        // The title bar's right icon leads a friend's profile to the permission screen.
        click(info.getTitleBar().getRightIv());
        SetUserPermissionActivity set = next(info, SetUserPermissionActivity.class);
        // The relation from me to the neighbour, whose fields the later waits read.
        JsonObject mine = relation(id(me), id(neighbour));

        // Letting the friend measure here also opens the measurement data to them.
        touch(set.measureSwitchButton, MotionEvent.ACTION_DOWN, 1, 1);
        touch(set.measureSwitchButton, MotionEvent.ACTION_UP, 1, 1);
        until(() -> mine.get("measure_flag").getAsInt() == 1);
        // Turning on measuring also sets my_measuring on the same relation.
        assertEquals(1, mine.get("my_measuring").getAsInt());
        // The data switch is switched on along with measuring.
        assertTrue(set.dataSwitchButton.isCheckStatus());

        // The row holding the nickname is what opens the remark dialog.
        click((View) set.nickNameTv.getParent());
        typeAndConfirm("Old Zhao");
        until(() -> "Old Zhao".equals(mine.get("remark").getAsString()));
        assertEquals("Old Zhao", mine.get("remark").getAsString());

        // "Delete" asks again, and the removal happens only after "OK".
        click(withText(set.getWindow().getDecorView(), "删除"));
        confirm();
        until(() -> !UserDao.INSTANCE.isFriend(id(neighbour)));
        // Deleting removes the relation in both directions on the backend.
        assertNull(relation(id(me), id(neighbour)));
        assertNull(relation(id(neighbour), id(me)));
        // The friend is also gone from the local store.
        assertFalse(UserDao.INSTANCE.isFriend(id(neighbour)));
    }

    @Test
    public void groupsAreAddedRenamedDeletedAndReordered() throws Exception {
        friendStored();
        // Opened with a plain explicit intent and no extras.
        ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageGroupActivity.class)).setup().get();
        ListView list = manage.findViewById(R.id.dragList);
        // Each name is added through the "add group" row and its dialog, then the test waits until
        // the new row is laid out.
        for (String name : new String[]{"Colleagues", "Gym"}) {
            click(manage.findViewById(R.id.manageGroupRl));
            typeAndConfirm(name);
            until(() -> withText(laidOut(list), name) != null);
        }
        // The default group stays first and new groups follow in the order they were added.
        assertEquals(Arrays.asList("默认分组", "Colleagues", "Gym"), groups());

        // Tapping a group's row opens its rename dialog.
        click(row(list, "Gym"));
        typeAndConfirm("Gym Club");
        until(() -> groups().contains("Gym Club"));

        // Each row's close area deletes that group once the dialog is confirmed.
        click(row(list, "Colleagues").findViewById(R.id.drag_item_close_layout));
        confirm();
        // Two groups remain, the default one and "Gym Club".
        until(() -> groups().size() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // The new group is dragged above the default one and the order saved.
        View gym = laidOut(list).getChildAt(1), first = list.getChildAt(0);
        // A long press on the second row starts dragging it.
        list.getOnItemLongClickListener().onItemLongClick(list, gym, 1, 1);
        // Moves to one pixel below the first row's top, so the dragged row drops in first place.
        touch(list, MotionEvent.ACTION_MOVE, 10, first.getTop() + 1);
        touch(list, MotionEvent.ACTION_UP, 10, first.getTop() + 1);
        // The new order is saved only when "Done" is tapped, which also closes the screen.
        click(withText(manage.getWindow().getDecorView(), "完成"));
        until(manage::isFinishing);
        assertTrue(manage.isFinishing());
        // "Gym Club" now sorts before the default group.
        assertEquals(Arrays.asList("Gym Club", "默认分组"), groups());
    }

    /** The phone's contacts, as Android's contacts provider answers the phone-number query. */
    public static class Contacts extends ContentProvider {
        /**
         * Nothing to set up; every query builds its rows afresh.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection, arguments and sort order and answers with the caller's own
         * projection, so each seven-value row must match a seven-column projection or
         * MatrixCursor.addRow throws.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Two rows share a name and the key "k7" but carry different numbers, so they form one
            // contact with two numbers.
            c.addRow(new Object[]{1, "Li Lei", "13700000001", "L", 7, 0, "k7"});
            c.addRow(new Object[]{2, "Li Lei", "13700000002", "L", 7, 0, "k7"});
            c.addRow(new Object[]{3, "Wang Fang", "13700000003", "W", 8, 0, "k8"});
            return c;
        }
        /**
         * No type, insert, delete or update is supported; each returns null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneContactsAreListedOncePerContactAndInvitedBySms() throws Exception {
        // Registers the provider under ContactsContract.AUTHORITY, so the app's contact query
        // reaches it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Granted up front, so reading contacts needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        View tab = add.getWindow().getDecorView();
        click(withText(tab, "好友"));
        // The selected tab keeps room for its word above the marker.
        android.widget.TextView selected = (android.widget.TextView) withText(tab, "好友");
        // The text area, height minus top and bottom compound padding, must still fit at least one
        // line.
        assertTrue(UserScreens.onScreen(selected) && selected.getHeight() - selected.getCompoundPaddingTop() - selected.getCompoundPaddingBottom() >= selected.getLineHeight());
        // The phone-contacts entry opens the contact list.
        click(tab.findViewById(R.id.phone_friend));
        until(() -> shadowOf(add).peekNextStartedActivity() != null);
        ContactListActivity contacts = next(add, ContactListActivity.class);
        ListView list = contacts.findViewById(R.id.contact_list);
        until(() -> list.getAdapter() != null);
        // Three rows give two entries, because both rows keyed "k7" fold into one contact.
        assertEquals(2, list.getAdapter().getCount());
        // The second entry's invitation button sends an SMS to its number.
        click(laidOut(list).getChildAt(1).findViewById(R.id.invitationBtn));
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("sms:13700000003", sms.getDataString());
        // The SMS body must include a link; the body itself is the failure message.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("http://"));
    }

    @Test
    public void aProfileOpenedByCodeIsReloadedByCodeAfterAGroupEdit() throws Exception {
        // The profile is opened by a link that carries the user's code, not a server id.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("dravanex://users/detail?code=" + neighbour.get("code").getAsString()))).setup().get();
        View decor = info.getWindow().getDecorView();
        until(() -> withText(decor, "Neighbour Zhao") != null);
        // Renames the neighbour's record; the new name is expected to show only after the
        // broadcast makes the screen reload.
        neighbour.addProperty("account_name", "Old Zhao");
        // What the permission screen sends after a group or remark edit.
        android.support.v4.content.LocalBroadcastManager.getInstance(info).sendBroadcast(new Intent("action_edit_user_group"));
        // The reload by code must bring back the changed name.
        until(() -> withText(decor, "Old Zhao") != null);
        assertTrue(withText(decor, "Old Zhao") != null);
    }

    @Test
    public void aProfileLinkWithoutACodeOpens() {
        // A profile link with no code query at all.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dravanex://users/detail"))).setup().get();
        // The screen stays open instead of closing itself.
        assertFalse(info.isFinishing());
    }
}
