package com.torravel.health.dietexercise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Shared by the diet, plan and diary tests: a signed-in user against a fresh backend stand-in, and view helpers. */
public final class DietSupport {

    public static final String PHONE = "13800138001";
    public static final String PASSWORD = "secret123";

    private DietSupport() {
    }

    /** Starts the backend stand-in and signs a new user in through LoginCase, as the login screen does. */
    public static Backend signedIn() throws Exception {
        Backend backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        CurUser.INSTANCE.logout();
        rearm();
        // A new process: screens an earlier test left open would still hear the app's local broadcasts.
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        user = UserRoutes.addUser(backend, PHONE, PASSWORD, null);
        final Object[] done = new Object[1];
        new LoginCase().doLogin(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError("sign-in failed", (Throwable) done[0]);
        // As the main screen does when it starts after a sign-in.
        CurUser.INSTANCE.initMasterUserAsCurUser(true);
        return backend;
    }

    /** The signed-in user's record in the stand-in. */
    public static JsonObject user;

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

    /** A tap, then the frame that re-arms ButterKnife's one-tap-per-frame guard. */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's press and lift at the middle of the view, through its parent as the screen delivers it. */
    public static void finger(View v) {
        View parent = (View) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view out on a phone-sized screen and returns its texts. */
    public static List<String> shown(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    public static List<String> shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    public static View withText(View v, String text) {
        return com.torravel.health.system.FeedbackAddressTest.withText(v, text);
    }

    /** The row of a laid-out list that shows the text. */
    public static View row(android.support.v7.widget.RecyclerView list, String text) {
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + shown(list));
    }

    public static <T extends View> T ofType(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = ofType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View latestDialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** ButterKnife's one-tap-per-frame guard, which a dialog dismissed by its own tap leaves shut. */
    static void rearm() throws ReflectiveOperationException {
        java.lang.reflect.Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
    }

    /** Sets a sport record's duration on its screen's time picker (hours, minutes) and confirms it. */
    public static void minutes(Activity record, int minutes) throws ReflectiveOperationException {
        rearm();
        tap(record.findViewById(com.torravel.health.R.id.valueFly));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = com.torravel.health.system.FeedbackAddressTest.ofType(
                picker.getWindow().getDecorView(), android.widget.NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(0);
        wheels.get(1).setValue(minutes);
        tap(picker.findViewById(com.torravel.health.R.id.confirmBtn));
    }

    /** The next activity the given one started, or fails. */
    public static Intent next(Activity a, Class<?> expected) throws InterruptedException {
        final Intent[] found = new Intent[1];
        until(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        if (found[0] == null) throw new AssertionError("nothing started from " + a.getClass().getSimpleName());
        if (!expected.getName().equals(found[0].getComponent().getClassName())) {
            throw new AssertionError("started " + found[0].getComponent().getClassName() + ", not " + expected.getName());
        }
        return found[0];
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return intent == null ? Robolectric.buildActivity(type).setup().get() : Robolectric.buildActivity(type, intent).setup().get();
    }
}
