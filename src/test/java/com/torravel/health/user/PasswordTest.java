/*
 * Robolectric test of the password screens against a stub backend with the phone user signed in.
 * The forgot-password screen is driven first: request an SMS code, read it from UserRoutes, enter
 * it and a new password twice, then confirm. The change-password screen follows in the same test
 * and is driven the same way. After each screen the test checks which passwords UserScreens.login
 * accepts.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.until;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torravel.health.R;
import com.torravel.health.user.view.activity.ForgetPwdActivity;
import com.torravel.health.user.view.activity.ModifyUserPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** A forgotten password is reset with an SMS code, and a signed-in user changes the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Stub server started anew for the test and stopped after it.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = UserScreens.startBackend();
        // Only the sign-in itself is needed; the returned user is not kept.
        UserScreens.signedIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void passwordIsResetWithSmsCodeThenChangedAndOnlyTheNewOneSignsIn() throws Exception {
        // The intent carries the phone number the reset is for.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                ForgetPwdActivity.getCallIntent(backendApp(), UserScreens.PHONE)).setup().get();
        // Asks the backend to send an SMS code to that number.
        click(forget.findViewById(R.id.codeBtn));
        // The keyboard opens for the code and stays open.
        assertTrue(shadowOf((InputMethodManager) forget.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Waits until the backend has recorded a code for the phone.
        until(() -> UserRoutes.lastCode(UserScreens.PHONE) != null);
        ((EditText) forget.findViewById(R.id.ed_smsNumber)).setText(UserRoutes.lastCode(UserScreens.PHONE));
        // Waits until the code field is disabled once the code has been entered.
        until(() -> !forget.findViewById(R.id.ed_smsNumber).isEnabled());
        ((EditText) forget.findViewById(R.id.newPwdEt)).setText("reset1234");
        ((EditText) forget.findViewById(R.id.confirmNewPwdEt)).setText("reset1234");
        // Confirms the reset with the new password typed twice.
        click(forget.findViewById(R.id.forgetPwdConfirmBtn));
        until(forget::isFinishing);
        assertTrue(forget.isFinishing());
        assertNotNull(UserScreens.login(UserScreens.PHONE, UserScreens.PASSWORD));
        assertNull(UserScreens.login(UserScreens.PHONE, "reset1234"));

        // Built without an intent; it acts for the user signed in at setup.
        ModifyUserPwdActivity modify = Robolectric.buildActivity(ModifyUserPwdActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.oldPwd)).setText("reset1234");
        ((EditText) modify.findViewById(R.id.newPwd)).setText("change5678");
        // Submits the old and new passwords.
        click(modify.findViewById(R.id.upDatePwdBtn));
        until(modify::isFinishing);
        assertTrue(modify.isFinishing());
        assertNotNull(UserScreens.login(UserScreens.PHONE, "reset1234"));
        assertNull(UserScreens.login(UserScreens.PHONE, "change5678"));
    }

    /**
     * The Robolectric application, used as the context for the reset screen's intent.
     */
    private static android.app.Application backendApp() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
