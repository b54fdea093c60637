/*
 * Drives the add-member screen's local and friend tabs under Robolectric against a per-test
 * backend with one signed-in user. The shared member helper fills in name, sex, age and height on
 * the local tab and taps a chosen button. It then passes the shape, goal and completion screens,
 * each reached with next from the one before. Tests check what the backend stored (users, groups,
 * relations, user_requests) or which screen started next. Dialog pickers are found through wheels,
 * the group tests also read the local UserDao, and one test swaps the thread's uncaught-exception
 * handler and restores it in finally.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.laidOut;
import static com.torravel.health.user.UserScreens.next;
import static com.torravel.health.user.UserScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.view.activity.FamilyMeasureActivity;
import com.torravel.health.system.FeedbackAddressTest;
import com.torravel.health.user.bizcase.GetUserListCase;
import com.torravel.health.user.model.UserListModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.view.activity.AddFriendActivity;
import com.torravel.health.user.view.activity.ChoseCompleteActivity;
import com.torravel.health.user.view.activity.ChoseGoalActivity;
import com.torravel.health.user.view.activity.ChoseShapeActivity;
import com.torravel.health.user.view.activity.FromUserRegisterActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;
import com.torravel.health.user.view.fragment.AddUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** A family member is added on the local tab, through the shape and goal steps, and listed. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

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

    /**
     * Both the shape and goal screens are searched by the chose_shape_rv list id. The list is laid
     * out first so its first child exists, and the tap goes to the given view inside that row.
     */
    private static void clickFirstRow(Activity screen, int rowViewId) {
        RecyclerView rv = laidOut((RecyclerView) screen.findViewById(R.id.chose_shape_rv));
        click(rv.getChildAt(0).findViewById(rowViewId));
    }

    /** Fills in a member on the local tab, taps the given button and goes through the shape and goal steps. */
    static ChoseCompleteActivity member(String name, int button) {
        // A fresh add-member screen is built on each call, and its decor view holds the local
        // tab's fields.
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        View local = add.getWindow().getDecorView();
        ((EditText) local.findViewById(R.id.nameEt)).setText(name);
        click(local.findViewById(R.id.l_man));
        click(local.findViewById(R.id.l_age));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        click(local.findViewById(R.id.l_height));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        // Before the chosen button is tapped, this checks that it has been laid out with a height;
        // the message names the failure.
        assertTrue("the button has no height to tap", local.findViewById(button).getHeight() > 0);
        click(local.findViewById(button));

        ChoseShapeActivity shape = next(add, ChoseShapeActivity.class);
        clickFirstRow(shape, R.id.item_chose_shape_tv);
        ChoseGoalActivity goal = next(shape, ChoseGoalActivity.class);
        clickFirstRow(goal, R.id.item_chose_goal_name);
        ChoseCompleteActivity complete = next(goal, ChoseCompleteActivity.class);
        // The completion screen is returned after its register button is tapped, so callers can
        // read which screen it starts next.
        click(complete.findViewById(R.id.chose_complete_register));
        return complete;
    }

    @Test
    public void familyMemberIsAddedThroughShapeAndGoalAndListed() throws Exception {
        ChoseCompleteActivity complete = member("Grandpa Wang", R.id.saveBtn);
        // The next screen starts only after the save finishes in the background, so its start is
        // awaited before its class is checked.
        until(() -> shadowOf(complete).peekNextStartedActivity() != null);
        assertEquals(FamilyMeasureActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        // Two users are expected: the signed-in one and the new member.
        assertEquals(2, backend.list("users").size());

        // The family list, as the main screen downloads and reads it.
        new GetUserListCase().downloadUserListAndSendBroadcast();
        final List<String> family = new ArrayList<>();
        // Each poll subscribes anew and waits for one emission. family is cleared each time, so it
        // holds only the latest read, which the assertion message prints.
        until(() -> {
            final UserListModel[] listed = new UserListModel[1];
            new GetUserListCase().getUserList().subscribe(m -> listed[0] = m);
            UserScreens.until(() -> listed[0] != null);
            family.clear();
            if (listed[0] != null) {
                for (UserModel m : listed[0].familys) family.add(m.getShowName());
            }
            return family.contains("Grandpa Wang");
        });
        assertTrue(family.toString(), family.contains("Grandpa Wang"));
    }

    /** A baby is entered on the local tab: its birthday picker offers the last three years up to today, and last year's birthday is saved. */
    @Test
    public void babyBornLastYearIsSaved() throws Exception {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        View local = add.getWindow().getDecorView();
        ((EditText) local.findViewById(R.id.nameEt)).setText("Baby Wang");
        click(local.findViewById(R.id.l_model));
        // Value 1 is set on the first wheel of the mode dialog before the age picker opens, and
        // the age picker's year range is then checked.
        NumberPicker mode = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
        mode.setValue(1);
        click(UserScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(local.findViewById(R.id.l_age));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = wheels(picker.getWindow().getDecorView()).get(0);
        // With this year as Y, the year wheel must run from Y-3 to Y.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(thisYear - 3, year.getMinValue());
        assertEquals(thisYear, year.getMaxValue());
        int old = year.getValue();
        year.setValue(thisYear - 1);
        // NumberPicker.setValue does not notify the value-change listener, so the listener is
        // called by hand with the old and new year so the dialog takes the change.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, thisYear - 1);
        click(picker.findViewById(R.id.confirmBtn));
        click(local.findViewById(R.id.l_height));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        click(local.findViewById(R.id.l_man));
        click(local.findViewById(R.id.saveBtn));
        // The baby is users index 1, after the signed-in user at index 0. Its birthday must start
        // with Y-1 followed by a dash.
        until(() -> backend.list("users").size() == 2);
        JsonObject baby = backend.list("users").get(1);
        assertTrue(baby.toString(), baby.get("birthday").getAsString().startsWith((thisYear - 1) + "-"));
    }

    /** A new group that the server refuses, picked on the local tab, leaves the app running. */
    @Test
    public void groupTheServerRefusesDoesNotCrashTheLocalTab() throws Exception {
        // Every call to the add-group route fails with an API error, so saving the new group meets
        // a server refusal.
        backend.route("users/add_group_name.json", r -> { throw new Backend.ApiError(50000, "服务器繁忙"); });
        Throwable[] crash = new Throwable[1];
        // The previous handler is kept and restored in finally, so the capturing handler does not
        // outlive this test; the capturing handler stores any uncaught throwable.
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            View local = Robolectric.buildActivity(AddUserActivity.class).setup().get().getWindow().getDecorView();
            click(local.findViewById(R.id.groupNameTv));
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            NumberPicker wheel = wheels(picker).get(0);
            // The last wheel entry opens the new-group dialog, and that dialog's first EditText
            // takes the name.
            wheel.setValue(wheel.getMaxValue());
            click(UserScreens.withText(picker, "确定"));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) FeedbackAddressTest.ofType(dialog, EditText.class, new ArrayList<>()).get(0)).setText("Cousins");
            click(UserScreens.withText(dialog, "确定"));
            // The test waits for a throwable to reach the handler, then requires that none did.
            until(() -> crash[0] != null);
            assertNull(crash[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(was);
        }
    }

    /** A group added and then picked on the local tab is the group the saved member is kept in. */
    @Test
    public void groupPickedOnTheLocalTabIsSavedWithTheMember() throws Exception {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        View local = add.getWindow().getDecorView();
        click(local.findViewById(R.id.groupNameTv));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheels(picker).get(0).setValue(wheels(picker).get(0).getMaxValue());
        click(UserScreens.withText(picker, "确定"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) FeedbackAddressTest.ofType(dialog, EditText.class, new ArrayList<>()).get(0)).setText("Cousins");
        click(UserScreens.withText(dialog, "确定"));
        // The new group must reach the local UserDao before the picker is reopened. Its backend id
        // is read so it can be compared with the saved relation.
        until(() -> UserDao.INSTANCE.getAllGroupModel().stream().anyMatch(g -> g.groupName.equals("Cousins")));
        long cousins = backend.list("groups").stream().filter(g -> g.get("name").getAsString().equals("Cousins")).findFirst().get().get("id").getAsLong();

        // The new group stands last before "添加分组".
        click(local.findViewById(R.id.groupNameTv));
        picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The new group sits just before the last entry, so the maximum minus one selects it, and
        // the label must then show its name.
        wheels(picker).get(0).setValue(wheels(picker).get(0).getMaxValue() - 1);
        click(UserScreens.withText(picker, "确定"));
        assertEquals("Cousins", ((android.widget.TextView) local.findViewById(R.id.groupNameTv)).getText().toString());

        ((EditText) local.findViewById(R.id.nameEt)).setText("Uncle Chen");
        click(local.findViewById(R.id.l_man));
        click(local.findViewById(R.id.l_age));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        click(local.findViewById(R.id.l_height));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        click(local.findViewById(R.id.saveBtn));
        ChoseShapeActivity shape = next(add, ChoseShapeActivity.class);
        clickFirstRow(shape, R.id.item_chose_shape_tv);
        ChoseGoalActivity goal = next(shape, ChoseGoalActivity.class);
        clickFirstRow(goal, R.id.item_chose_goal_name);
        click(next(goal, ChoseCompleteActivity.class).findViewById(R.id.chose_complete_register));
        // The member is the second backend user.
        until(() -> backend.list("users").size() == 2);
        long member = backend.list("users").get(1).get("id").getAsLong();
        // The relation row is found by the member's id rather than by position, and its
        // user_group_id must equal the Cousins group id.
        JsonObject relation = backend.list("relations").stream().filter(r -> r.get("user_id").getAsLong() == member).findFirst().get();
        assertEquals(cousins, relation.get("user_group_id").getAsLong());
    }

    /**
     * Collects NumberPickers depth-first in view order, parent before children, so index 0 is the
     * first picker in the tree. A NumberPicker is itself a ViewGroup, so it is searched too.
     */
    private static List<NumberPicker> wheels(View v) {
        List<NumberPicker> out = new ArrayList<>();
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(wheels(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The friend tab finds an account by name and sends it a friend request (UserStore's status-only calls). */
    @Test
    public void accountFoundOnTheFriendTabIsAskedToBeAFriend() throws Exception {
        // A second account is added whose account name starts with the search text typed later.
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Neighbour Zhao");
        JsonObject neighbour = UserRoutes.addUser(backend, "13900139000", "other1234", profile);
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        View decor = add.getWindow().getDecorView();
        click(UserScreens.withText(decor, "好友"));
        ((EditText) decor.findViewById(R.id.usernameEt)).setText("Neighbour");
        click(decor.findViewById(R.id.sendBtn));
        RecyclerView found = (RecyclerView) decor.findViewById(R.id.userListRlv);
        // Search results arrive in the background, so the list is laid out on each poll until a
        // row exists.
        until(() -> laidOut(found).getChildCount() > 0);
        click(found.getChildAt(0));

        UserInfoActivity info = next(add, UserInfoActivity.class);
        View infoView = info.getWindow().getDecorView();
        // The add-friend text appears only after the info screen loads, so the view tree is laid
        // out and searched on each poll.
        until(() -> UserScreens.withText(laidOut(infoView), "加为好友") != null);
        click(UserScreens.withText(infoView, "加为好友"));
        AddFriendActivity ask = next(info, AddFriendActivity.class);
        click(UserScreens.withText(ask.getWindow().getDecorView(), "发送"));
        // Exactly one friend request must reach the backend, addressed to the new account and
        // carrying group_flag 2.
        until(() -> backend.collection("user_requests").size() == 1);
        JsonObject request = backend.list("user_requests").get(0);
        assertEquals(neighbour.get("id").getAsLong(), request.get("to_id").getAsLong());
        assertEquals(2, request.get("group_flag").getAsInt());
    }

    /** "Register" on the local tab gives the member an account of its own, with an SMS-checked phone and a password. */
    @Test
    public void familyMemberGetsAnAccountOfItsOwn() throws Exception {
        String phone = "13700137000";
        // member with l_reg ends on the registration screen, which opens with the member's name
        // already filled in.
        FromUserRegisterActivity account = next(member("Grandma Li", R.id.l_reg), FromUserRegisterActivity.class);
        assertEquals("Grandma Li", UserScreens.text(account, R.id.register_usernameEd));
        ((EditText) account.findViewById(R.id.telephoneNumberEd)).setText(phone);
        click(account.findViewById(R.id.codeBtn));
        until(() -> UserRoutes.lastCode(phone) != null);
        ((EditText) account.findViewById(R.id.smsCodeEd)).setText(UserRoutes.lastCode(phone));
        ((EditText) account.findViewById(R.id.registerPwdEd)).setText("grandma123");
        // Registration is tried only after the code field becomes disabled.
        until(() -> !account.findViewById(R.id.smsCodeEd).isEnabled());
        // A name is needed whether or not a password is given.
        ((EditText) account.findViewById(R.id.register_usernameEd)).setText("");
        click(account.findViewById(R.id.registerBtn));
        assertEquals(account.getString(R.string.register_username_null), ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.register_usernameEd)).setText("Grandma Li");
        click(account.findViewById(R.id.registerBtn));
        until(() -> shadowOf(account).peekNextStartedActivity() != null);
        // A successful registration starts the main screen and leaves two users on the backend.
        assertEquals(MainActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, backend.list("users").size());
        assertNull(UserScreens.login(phone, "grandma123"));
    }
}
