/*
 * Signs in on the real LoginActivity against the local test backend, which each test starts on the
 * manifest's port with one phone and password registered while clearing the stored session key.
 * typeAndSignIn fills both fields, ticks the agreement and taps login. The tests then poll with
 * waitFor and check the next screen, the toast and SpHelper.hasLogin. The last test checks the
 * screen's labels and that the social buttons only show toasts. The static helpers are also used
 * by RegisterTest.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Signing in with phone and password on the real LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = startBackendOnManifestPort();
        UserRoutes.addUser(backend, "13800138000", "abc123456", null);
        // SpHelper keeps the first test application's preferences for the whole run: start signed out.
        SpHelper.getInstance().getConfigEditor().remove("session_key").commit();
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Starts the stand-in on the manifest's port. */
    static Backend startBackendOnManifestPort() throws Exception {
        // The port is read from the app's manifest, so a fixed port is used and each test must
        // stop the server before the next one starts.
        return Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
    }

    /**
     * The condition is checked before each idle, for at most 100 rounds of 50 ms (about five
     * seconds), then the looper is idled once more; waitFor never fails on its own.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity typeAndSignIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEt)).setText("13800138000");
        ((EditText) login.findViewById(R.id.codeEt)).setText(password);
        // The agreement is ticked first, since the login tap is expected to go through only with
        // it ticked.
        login.findViewById(R.id.agree).performClick();
        // ButterKnife's debouncing listener takes the next click only after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void registeredPhoneAndPasswordSignInAndOpenMain() throws Exception {
        LoginActivity login = typeAndSignIn("abc123456");
        // peek leaves the intent queued for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(SpHelper.getInstance().hasLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = typeAndSignIn("wrong-pass1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password starts no screen, keeps the login open and stores no session.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(SpHelper.getInstance().hasLogin());
    }

    /** With no WeChat, QQ or Weibo app the social buttons say so and sign nobody in. */
    @Test
    public void socialButtonsReportTheMissingAppAndSignNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = login.getWindow().getDecorView();
        // Each control says what it is for: the fields by their hints, the rest by their words.
        assertEquals("请输入手机号", ((EditText) login.findViewById(R.id.usernameEt)).getHint().toString());
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.codeEt)).getHint().toString());
        assertEquals("登录", ((Button) login.findViewById(R.id.loginBtn)).getText().toString());
        for (String word : new String[]{"《用户协议》", "《隐私政策》", "忘记密码"}) assertNotNull(word, withText(screen, word));
        // The tap goes to the label's parent, the row that takes the click for the agreement.
        click((View) withText(screen, "我已阅读并同意").getParent());
        click(withText(screen, "微信登录"));
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        click(withText(screen, "QQ登录"));
        assertEquals("您还没有安装QQ客户端哦!", ShadowToast.getTextOfLatestToast());
        click(withText(screen, "微博登录"));
        assertEquals("您还没安装新浪微博或版本过低", ShadowToast.getTextOfLatestToast());
        // Each social tap shows only a toast: nothing starts, the screen stays open and no session
        // is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(SpHelper.getInstance().hasLogin());
    }
}
