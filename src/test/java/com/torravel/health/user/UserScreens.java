package com.torravel.health.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Helpers the user-area tests share: a signed-in account, taps, screens opened by screens. */
public final class UserScreens {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "secret123";

    private UserScreens() {
    }

    static Backend startBackend() throws Exception {
        return Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
    }

    /** Registers an adult account in the stand-in and signs in through LoginCase, as the login screen does. */
    static JsonObject signedIn(Backend backend) throws Exception {
        CurUser.INSTANCE.logout();
        // ButterKnife takes one tap per frame; a test that ended before the next frame left it disarmed.
        java.lang.reflect.Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "runner");
        profile.addProperty("birthday", "1990-05-01");
        profile.addProperty("height", 172);
        profile.addProperty("gender", 1);
        JsonObject user = UserRoutes.addUser(backend, PHONE, PASSWORD, profile);
        Throwable failed = login(PHONE, PASSWORD);
        if (failed != null) throw new AssertionError("sign-in failed", failed);
        return user;
    }

    /** Signs in through LoginCase; null when it succeeded, else the error. */
    static Throwable login(String phone, String password) throws Exception {
        final Object[] done = new Object[1];
        new LoginCase().doLogin(RuntimeEnvironment.getApplication(), phone, password, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null);
        return done[0] instanceof Throwable ? (Throwable) done[0] : null;
    }

    interface Cond { boolean ok() throws Exception; }

    /** Idles the main looper until the condition holds (background requests finish), bounded. */
    static void until(Cond c) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.ok()) return;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps, then lets the frame pass (ButterKnife's listener takes the next tap only then). */
    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the given one started, created from the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen after " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Hands a screen the result of the screen it started for one, as Android does (Robolectric's
     * receiveResult does not reach onActivityResult of these support-library activities on SDK 35).
     */
    static void deliverResult(Activity to, int requestCode, int resultCode, Intent data) throws Exception {
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(to, requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view out on a phone-sized screen. */
    static <V extends View> V laidOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** The view has a height and lies inside its window's height, where a finger reaches it. */
    public static boolean onScreen(View v) {
        return v.isShown() && v.getHeight() > 0 && top(v) >= 0 && top(v) + v.getHeight() <= v.getRootView().getHeight();
    }

    /** The view's top in its window. */
    public static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    static View withText(View v, String text) {
        return com.torravel.health.system.FeedbackAddressTest.withText(v, text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
