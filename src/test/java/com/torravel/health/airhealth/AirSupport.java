package com.torravel.health.airhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** What the discovery tests share: sign-in through the app's LoginCase, bounded polling, view lookups. */
final class AirSupport {

    static final String PASSWORD = "secret123";

    private AirSupport() {
    }

    /** Registers an account in the backend stand-in (when new) and signs it in as the login screen does. */
    static JsonObject signIn(Backend backend, String phone, String name) throws Exception {
        CurUser.INSTANCE.logout();
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        JsonObject user = null;
        for (JsonObject u : backend.list("users")) if (phone.equals(u.has("phone") ? u.get("phone").getAsString() : null)) user = u;
        if (user == null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("account_name", name);
            user = UserRoutes.addUser(backend, phone, PASSWORD, profile);
        }
        final Object[] done = new Object[1];
        new LoginCase().doLogin(RuntimeEnvironment.getApplication(), phone, PASSWORD, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError("sign-in failed", (Throwable) done[0]);
        return user;
    }

    /** Signs out the app's way and leaves the preferences of a fresh install for the next test class. */
    static void signOut() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_user_logout"));
        idle();
        SpHelper.getInstance().getPersistentEditor().clear().commit();
        SpHelper.getInstance().getConfigEditor().clear().commit();
        SpHelper.getInstance().getWristBandSp().edit().clear().commit();
    }

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    interface Cond { boolean ok(); }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock moving on with real time) until the condition holds, bounded. */
    static boolean until(Cond c) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (c.ok()) return true;
            Thread.sleep(50);
        }
        idle();
        return c.ok();
    }

    /** The next started activity's intent for that screen (others skipped), waiting for one started from a callback. */
    static Intent next(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + type.getSimpleName() + " started");
        return found[0];
    }

    /** Starts the intent's screen up to resumed; the test's end destroys those in started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(List<ActivityController<?>> started, Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Lays a view out on a phone-sized screen and returns its visible texts. */
    static List<String> shown(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Lays the view's window out again at the window's own size (after shown() laid it out phone-sized). */
    static View atWindowSize(View v) {
        forceLayout(v.getRootView());
        v.getRootView().requestLayout();
        idle();
        return v;
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) forceLayout(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Whether the view is drawn on its window's screen, at the window's own size, with a height and width. */
    static boolean onScreen(View v) {
        atWindowSize(v);
        android.graphics.Rect r = new android.graphics.Rect();
        return v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    /** At the window's own size, scrolls the list as a finger would until the view found in it stands at the list's top; returns it. */
    static View scrollToTop(android.support.v7.widget.RecyclerView list, java.util.function.Function<View, View> find) {
        atWindowSize(list);
        View found = null;
        for (int i = 0; i < 40 && (found = find.apply(list)) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            idle();
        }
        if (found == null) throw new AssertionError("not in the list");
        int[] top = new int[2], at = new int[2];
        list.getLocationInWindow(top);
        found.getLocationInWindow(at);
        list.scrollBy(0, at[1] - top[1]);
        idle();
        return found;
    }

    /** Taps the middle of the view as a finger would, through its window at the window's own size. */
    static void tapOnScreen(View v) {
        if (!onScreen(v)) throw new AssertionError("not on screen: " + v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    static String joined(View v) {
        return String.join("|", shown(v));
    }

    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (direct child of the list) that holds the view. */
    static View rowOf(View list, View v) {
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    static <T extends View> List<T> ofType(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ofType(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
