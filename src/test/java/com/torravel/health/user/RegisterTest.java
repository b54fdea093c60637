/*
 * Walks phone registration through the real screens against the local test backend. The phone step
 * requests an SMS code, rejects a wrong code and accepts the right one, and opens both protocol
 * pages. The flow then goes through the profile step, the shape and goal choosers and the
 * completion screen, ends on MainActivity, and checks the server's bean records. The other tests
 * check that the avatar's camera and crop intents carry content addresses with grant flags, and
 * that a two-character password stops the phone step with a toast. Before each test the backend
 * starts on the manifest port and the stored session key is cleared.
 */
package com.torravel.health.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.user.view.activity.BabyModelIntroduceActivity;
import com.torravel.health.user.view.activity.ChoseCompleteActivity;
import com.torravel.health.user.view.activity.ChoseGoalActivity;
import com.torravel.health.user.view.activity.ChoseShapeActivity;
import com.torravel.health.user.view.activity.ProtocolActivity;
import com.torravel.health.user.view.activity.RegisterActivity;
import com.torravel.health.user.view.activity.UserRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Phone registration through the real screens, with the SMS code the stand-ins hand out. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * This number is not added to the backend beforehand, so it signs up as a new account.
     */
    private static final String PHONE = "13912345678";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = SignInTest.startBackendOnManifestPort();
        // Removing the session key makes hasLogin start false, so the final hasLogin check shows
        // that the registration itself signed the user in.
        SpHelper.getInstance().getConfigEditor().remove("session_key").commit();
    }

    @After
    public void stopBackend() {
        // The backend is null when its start threw in the Before method.
        if (backend != null) backend.stop();
    }

    /** Clicks, then lets the main looper run (ButterKnife's debouncing listener needs it before the next click). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity consumes the intent, so successive calls walk the started screens in
     * order; the call fails when no screen was started or when it is of another class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen after " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The RecyclerView is always looked up as chose_shape_rv, which the shape and goal screens
     * both use. Without this measure and layout it has no children, and getChildAt(0) would be
     * null.
     */
    private static void clickFirstRow(Activity screen, int rowViewId) {
        RecyclerView rv = screen.findViewById(R.id.chose_shape_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        click(rv.getChildAt(0).findViewById(rowViewId));
    }

    @Test
    public void newPhoneRegistersWithSmsCodeThroughShapeAndGoalAndEndsSignedIn() throws Exception {
        // A friend's invitation code, given at sign-up, earns the friend "邀请好友"'s beans.
        com.google.gson.JsonObject inviter = UserRoutes.addUser(backend, "13900000001", "friend123", null);
        UserRegisterActivity phoneStep = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // The invitation field's hint must mention the invitation code.
        assertTrue(((EditText) phoneStep.findViewById(R.id.invitationCodeEt)).getHint().toString().contains("邀请码"));
        ((EditText) phoneStep.findViewById(R.id.phoneEt)).setText(PHONE);
        ((EditText) phoneStep.findViewById(R.id.invitationCodeEt)).setText(inviter.get("invitation_code").getAsString());
        click(phoneStep.findViewById(R.id.codeBtn));
        // waitFor polls up to 100 times at 50 ms, so this waits until the backend has issued a
        // code for PHONE or about five seconds pass.
        SignInTest.waitFor(() -> UserRoutes.lastCode(PHONE) != null);
        String code = UserRoutes.lastCode(PHONE);
        assertNotNull(code);
        // A wrong code is refused at this step (the SMS service asks the backend that made the code).
        EditText codeEt = phoneStep.findViewById(R.id.verificationCodeEt);
        ImageView codeStatus = phoneStep.findViewById(R.id.verificationCodeStatusIv);
        // The value typed always differs from the real code: "1111" if the real one is "0000",
        // otherwise "0000".
        codeEt.setText(code.equals("0000") ? "1111" : "0000");
        SignInTest.waitFor(() -> codeStatus.getDrawable() != null && shadowOf(codeStatus.getDrawable()).getCreatedFromResId() == R.drawable.verification_code_error);
        assertEquals(R.drawable.verification_code_error, shadowOf(codeStatus.getDrawable()).getCreatedFromResId());
        // After a wrong code the error icon shows and the field stays editable for another try.
        assertTrue(codeStatus.getVisibility() == View.VISIBLE && codeEt.isEnabled());
        assertNotEquals("验证成功", ((TextView) phoneStep.findViewById(R.id.codeBtn)).getText().toString());
        codeEt.setText(code);
        // The right code locks the field, which signals success; the button text is checked next.
        SignInTest.waitFor(() -> !codeEt.isEnabled());
        assertEquals("验证成功", ((TextView) phoneStep.findViewById(R.id.codeBtn)).getText().toString());
        ((EditText) phoneStep.findViewById(R.id.passWordEt)).setText("abc123456");
        // The agreement box is ticked before nextBtn, since the step needs it to move on.
        click(phoneStep.findViewById(R.id.agree));
        // On the way: the agreement and the privacy policy, then (below) the waist-hip explanation.
        click(phoneStep.findViewById(R.id.tv_user_protocol));
        // Each protocol link starts ProtocolActivity; the test builds that screen and compares its
        // WebView's last loaded URL with the constant.
        assertEquals(ProtocolActivity.PROTOCOL_URL, shadowOf((WebView) next(phoneStep, ProtocolActivity.class).findViewById(R.id.webView)).getLastLoadedUrl());
        click(phoneStep.findViewById(R.id.tv_privacy_policy));
        assertEquals(ProtocolActivity.PRIVICY_URL, shadowOf((WebView) next(phoneStep, ProtocolActivity.class).findViewById(R.id.webView)).getLastLoadedUrl());
        click(phoneStep.findViewById(R.id.nextBtn));

        RegisterActivity profile = next(phoneStep, RegisterActivity.class);
        ((EditText) profile.findViewById(R.id.userNameEt)).setText("runner");
        click(profile.findViewById(R.id.waistIntroduceView));
        // The explanation screen must contain a view with that text somewhere in its window.
        assertNotNull(UserScreens.withText(next(profile, BabyModelIntroduceActivity.class).getWindow().getDecorView(), "腰臀围"));
        click(profile.findViewById(R.id.l_man));
        click(profile.findViewById(R.id.birthdayTv));
        Dialog birthday = ShadowDialog.getLatestDialog();
        click(birthday.findViewById(R.id.confirmBtn));
        // Confirming the birthday opened the height dialog, which is why the latest dialog is
        // taken again here.
        Dialog height = ShadowDialog.getLatestDialog();
        click(height.findViewById(R.id.confirmBtn));
        click(profile.findViewById(R.id.bt_register));

        ChoseShapeActivity shape = next(profile, ChoseShapeActivity.class);
        // The rows are where a finger reaches them, in the window as it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shapes = shape.findViewById(R.id.chose_shape_rv);
        // The first row must be visible, have a height and lie within the window.
        assertTrue(shapes.getChildCount() > 0 && UserScreens.onScreen(shapes.getChildAt(0)));
        clickFirstRow(shape, R.id.item_chose_shape_tv);
        ChoseGoalActivity goal = next(shape, ChoseGoalActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView goals = goal.findViewById(R.id.chose_shape_rv);
        assertTrue(goals.getChildCount() > 0 && UserScreens.onScreen(goals.getChildAt(0)));
        clickFirstRow(goal, R.id.item_chose_goal_name);
        ChoseCompleteActivity complete = next(goal, ChoseCompleteActivity.class);
        assertEquals("完成注册", UserScreens.text(complete, R.id.chose_complete_register));
        click(complete.findViewById(R.id.chose_complete_register));

        // peek leaves the intent queued, so getNextStartedActivity below still reads it.
        SignInTest.waitFor(() -> shadowOf(complete).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpHelper.getInstance().hasLogin());
        // The server credits the inviter, and the new account its complete profile ("完善资料").
        StringBuilder credited = new StringBuilder();
        // Each record becomes "owner:task=count "; for example, a record for a user other than the
        // inviter with task_bean_id 3 and bean_count 10 yields "new:3=10 ". The expected string
        // therefore also fixes the order of the records.
        for (com.google.gson.JsonObject r : backend.list("bean_records")) {
            credited.append(r.get("user_id").getAsLong() == inviter.get("id").getAsLong() ? "inviter:" : "new:")
                    .append(r.get("task_bean_id").getAsInt()).append('=').append(r.get("bean_count").getAsInt()).append(' ');
        }
        assertEquals("new:3=10 inviter:4=20 ", credited.toString());
    }

    /** The avatar's camera, then the crop of its photo, get content addresses (plain file ones throw on a current Android). */
    @Test
    public void theAvatarsCameraAndCropGetContentAddresses() throws Exception {
        RegisterActivity profile = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.getCallIntent(RuntimeEnvironment.getApplication(), "", PHONE, "abc123456")).setup().get();
        click(profile.findViewById(R.id.registerHeadIv));
        // The first item of the avatar's alert dialog is expected to start the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = profile.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter crops = new IntentFilter("com.android.camera.action.CROP", "image/*");
        crops.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(cropper, crops);
        // The camera returns RESULT_OK with no data, because the photo was written to the output
        // address.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("content", crop.getData().getScheme());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both flags and comparing with the mask requires both read and write grants,
        // not just one.
        assertEquals(grants, crop.getFlags() & grants);
    }

    @Test
    public void twoLetterPasswordIsRefusedAtSignUp() throws Exception {
        // This test uses a phone number of its own for its code.
        String phone = "13912345679";
        UserRegisterActivity phoneStep = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        ((EditText) phoneStep.findViewById(R.id.phoneEt)).setText(phone);
        click(phoneStep.findViewById(R.id.codeBtn));
        SignInTest.waitFor(() -> UserRoutes.lastCode(phone) != null);
        EditText codeEt = phoneStep.findViewById(R.id.verificationCodeEt);
        codeEt.setText(UserRoutes.lastCode(phone));
        SignInTest.waitFor(() -> !codeEt.isEnabled());
        ((EditText) phoneStep.findViewById(R.id.passWordEt)).setText("ab");
        click(phoneStep.findViewById(R.id.agree));
        click(phoneStep.findViewById(R.id.nextBtn));
        // No screen may start and the toast explains why, so the two-letter password is stopped on
        // the phone step.
        assertNull(shadowOf(phoneStep).getNextStartedActivity());
        assertEquals("输入的密码不一致或者格式不对", ShadowToast.getTextOfLatestToast());
    }
}
