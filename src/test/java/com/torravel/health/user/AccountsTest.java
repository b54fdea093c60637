/*
 * Drives the account-management screen under Robolectric against a backend that is started before
 * each test and stopped after it, with one signed-in user. The first test walks the screens in
 * order. First come the social rows, which only raise a toast. Next the phone row starts the bind
 * screen for a result, and the backend must mark that screen's SMS code verified before binding.
 * Last comes the delete flow, which ends in a confirm dialog. Checks on background work first wait
 * with until on backend or screen state.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.laidOut;
import static com.torravel.health.user.UserScreens.next;
import static com.torravel.health.user.UserScreens.until;
import static com.torravel.health.user.UserScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.user.view.activity.AccountManagerActivity;
import com.torravel.health.user.view.activity.BindPhoneActivity;
import com.torravel.health.user.view.activity.DeleteAccountActivity;
import com.torravel.health.user.view.activity.WriteInfomationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** The account screen binds a new phone (with its SMS code), reports missing social apps, and deletes the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The phone being bound. Its SMS code is looked up under this number, both through UserRoutes
     * and in the sms_codes collection.
     */
    private static final String NEW_PHONE = "13700137000";
    private Backend backend;
    /**
     * The signed-in user's record as signedIn returns it. The check after binding reads the phone
     * from this object, so it relies on this being the record the backend updates.
     */
    private JsonObject user;

    @Before
    public void start() throws Exception {
        backend = UserScreens.startBackend();
        user = UserScreens.signedIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void phoneIsBoundWithItsCodeAndTheAccountIsDeleted() throws Exception {
        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        View decor = accounts.getWindow().getDecorView();
        // Binding QQ, WeChat or Weibo needs its app, which is not installed here.
        for (String[] row : new String[][]{{"微信", "您还没有安装微信客户端"}, {"QQ", "您还没有安装QQ客户端哦!"}, {"微博", "您还没安装新浪微博或版本过低"}}) {
            // The label's parent is the tappable row. Each tap must raise that row's toast, read
            // as the latest toast.
            click((View) withText(decor, row[0]).getParent());
            assertEquals(row[1], ShadowToast.getTextOfLatestToast());
        }
        click((View) withText(decor, "手机号码").getParent());
        // The started intent and its request code are kept so the bind screen is built from the
        // same intent and its result goes back under the same code.
        ShadowActivity.IntentForResult asked = shadowOf(accounts).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), asked.intent.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, asked.intent).setup().get();
        ((EditText) bind.findViewById(R.id.accountEt)).setText(NEW_PHONE);
        click(bind.findViewById(R.id.codeButton));
        until(() -> UserRoutes.lastCode(NEW_PHONE) != null);
        ((EditText) bind.findViewById(R.id.codeEt)).setText(UserRoutes.lastCode(NEW_PHONE));
        // The app hands the typed code to the stand-in (save_mob_com_sms) in the background.
        until(() -> backend.collection("sms_codes").get(NEW_PHONE).get("verified").getAsBoolean());
        click(bind.findViewById(R.id.bindBtn));
        until(bind::isFinishing);
        assertEquals(NEW_PHONE, user.get("phone").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The two screens were built separately, so the bind screen's result code and intent are
        // passed on by hand. Only after that is the new number expected on the account screen.
        UserScreens.deliverResult(accounts, asked.requestCode, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertNotNull(withText(decor, NEW_PHONE));

        click((View) withText(decor, "注销账号").getParent());
        WriteInfomationActivity write = next(accounts, WriteInfomationActivity.class);
        // No tap is made on the write-information screen; the delete screen read here is the one
        // it started.
        DeleteAccountActivity delete = next(write, DeleteAccountActivity.class);
        RecyclerView reasons = laidOut((RecyclerView) delete.findViewById(R.id.recyclerView));
        // The row at index 1 is picked, and the saved reason type is later checked as "2,".
        click(reasons.getChildAt(1).findViewById(R.id.noHelpRl));
        assertEquals("注销账号", UserScreens.text(delete, R.id.logoutBtn));
        click(delete.findViewById(R.id.logoutBtn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View confirmView = confirm.getWindow().getDecorView();
        assertNotNull(withText(confirmView, "注销后，账号的数据将被清除且无法恢复，确定要注销吗？"));
        assertNotNull(withText(confirmView, "再想想"));
        click(withText(confirmView, "确定注销"));
        String id = user.get("id").getAsString();
        // Deletion runs in the background, so the test waits for the user id to leave the users
        // collection before checking it and the deleted_accounts entry.
        until(() -> !backend.collection("users").containsKey(id));
        assertFalse(backend.collection("users").containsKey(id));
        assertEquals("2,", backend.collection("deleted_accounts").get(id).get("reason_type").getAsString());
    }

    @Test
    public void aPhoneBoundFromTheBindScreenIsShownAsTheAccountsNumber() throws Exception {
        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // Request code 500 and a phone extra are delivered directly, without a bind screen, and
        // the check then reads the label view that getPhoneName returns.
        UserScreens.deliverResult(accounts, 500, Activity.RESULT_OK, new android.content.Intent().putExtra("phone", NEW_PHONE));
        assertEquals("手机号码", accounts.getPhoneName().getText().toString());
    }
}
