package com.torravel.health.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.system.view.activity.FeedBackActivity;
import com.torravel.health.system.view.activity.FeedBackListActivity;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.presentation.activity.AddressListActivity;
import com.torravel.health.user.presentation.activity.AddressNewActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Settings screens of a signed-in user: a feedback is sent and listed; an address is added and listed. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAddressTest {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "secret123";

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        signIn(backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Registers a user in the backend stand-in and signs in through LoginCase, as the login screen does. */
    public static void signIn(Backend backend) throws Exception {
        // A user kept in memory by an earlier test in this JVM signs out first.
        CurUser.INSTANCE.logout();
        // ButterKnife takes one tap per frame and re-arms on the next frame; a test that ended before
        // that frame left it disarmed for the whole JVM.
        java.lang.reflect.Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        UserRoutes.addUser(backend, PHONE, PASSWORD, null);
        final Object[] done = new Object[1];
        new LoginCase().doLogin(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError("sign-in failed", (Throwable) done[0]);
    }

    public interface Cond { boolean ok(); }

    /** Idles the main looper until the condition holds (background requests finish), bounded. */
    public static void until(Cond c) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.ok()) return;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone-sized screen and returns the texts of its rows. */
    public static List<String> shown(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return texts(v);
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends View> List<T> ofType(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ofType(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Turns a wheel as a finger would: its value changes and its listener hears of it. */
    public static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        final FeedBackActivity send = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        String content = "The weight chart does not refresh after a new measurement.";
        ((EditText) send.findViewById(R.id.editText)).setText(content);
        send.findViewById(R.id.sendTv).performClick();
        // ButterKnife's click listeners take one tap per frame: let the frame pass.
        shadowOf(Looper.getMainLooper()).idle();
        until(send::isFinishing);
        assertTrue(send.isFinishing());

        final FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.recycleView);
        // The list has the window's room under the title bar.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rv.getHeight() > list.getWindow().getDecorView().getHeight() / 2);
        // The row reads "<type>：<content>"; the form was opened without a type, so "其他".
        until(() -> shown(rv).contains("其他：" + content));
        assertTrue(shown(rv).toString(), shown(rv).contains("其他：" + content));
    }

    @Test
    public void addressIsAddedAndListed() throws Exception {
        ActivityController<AddressListActivity> listController = Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity list = listController.get();
        shadowOf(Looper.getMainLooper()).idle();
        withText(list.getWindow().getDecorView(), "添加新地址").performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressNewActivity.class.getName(), next.getComponent().getClassName());
        listController.pause().stop();

        AddressNewActivity form = Robolectric.buildActivity(AddressNewActivity.class, next).setup().get();
        form.contactNameEt.setText("Li Lei");
        form.contactPhoneEt.setText("13912345678");
        form.streetEt.setText("12 Jianguo Road");
        // Province, city and area come from the picker over the bundled address/address.json.
        ((View) form.addressEt.getParent()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = ofType(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        assertEquals(3, wheels.size());
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 3);
        picker.findViewById(R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beijing Beijing Chaoyang", form.addressEt.getText().toString());
        withText(form.getWindow().getDecorView(), "保存").performClick();
        until(form::isFinishing);
        assertTrue(form.isFinishing());

        listController.restart().resume();
        final RecyclerView rv = ofType(list.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        until(() -> String.join("|", shown(rv)).contains("Li Lei"));
        String rows = String.join("|", shown(rv));
        assertTrue(rows, rows.contains("Li Lei") && rows.contains("13912345678") && rows.contains("Chaoyang"));
    }
}
