package com.torravel.health.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.model.ble.ScanDevice;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import com.torravel.health.measure.service.SynMeasuredDataService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;
import stubs.device.StandInScale;

/** A signed-in user with Bluetooth on and its permissions granted, the backend stand-in, and the screens started. */
final class MeasureSupport {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "secret123";

    final Backend backend;
    final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * ButterKnife takes one tap per frame and re-arms with a post on the tapped view; a dialog dismissed by
     * its own tap never runs that post, which would leave every later tap ignored.
     */
    static void rearm() {
        try {
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    MeasureSupport() throws Exception {
        rearm();
        org.robolectric.shadows.ShadowLog.stream = System.getProperty("scale.log") != null ? System.out : null;
        if (System.getProperty("scale.log") != null) { com.dravanex.qnble.utils.QNLogUtils.setLogEnable(true); com.torravel.health.domain.other.log.LogUtils.DEBUG = true; }
        CurUser.INSTANCE.logout();
        // The app's database and preferences are process-wide holders: start from a fresh install's.
        SpHelper.getInstance().getPersistentEditor().clear().commit();
        SpHelper.getInstance().getConfigEditor().clear().commit();
        com.torravel.health.domain.base.dao.DbHelper.daoSession.getTorraVelDeviceDao().deleteAll();
        com.torravel.health.domain.base.dao.DbHelper.daoSession.getMeasuredDataDao().deleteAll();
        com.torravel.health.domain.base.dao.DbHelper.daoSession.getDeviceInfoDao().deleteAll();
        // A new process: the scan service's static scanner would still hold an earlier test's Bluetooth adapter.
        Field scanner = com.dravanex.qnble.scanner.BleScanService.class.getDeclaredField("scanManager");
        scanner.setAccessible(true);
        scanner.set(null, null);
        Field scanIds = com.dravanex.qnble.scanner.BleScanService.class.getDeclaredField("scanIds");
        scanIds.setAccessible(true);
        ((java.util.Set<?>) scanIds.get(null)).clear();
        Application application = RuntimeEnvironment.getApplication();
        // Nor would the scale connection an earlier test's screen left open (a process ends with its links).
        com.dravanex.scale.measure.ble.ScaleBleService.stop(application);
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        StandInScale.bluetooth(true);
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Tester");
        profile.addProperty("height", 175);
        profile.addProperty("gender", 1);
        profile.addProperty("birthday", "1990-05-20");
        UserRoutes.addUser(backend, PHONE, PASSWORD, profile);
        final Object[] done = new Object[1];
        new LoginCase().doLogin(application, PHONE, PASSWORD, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null, 100);
        if (done[0] instanceof Throwable) throw new AssertionError("sign-in failed", (Throwable) done[0]);
    }

    void close() {
        try {
            for (ActivityController<?> c : started) {
                try {
                    if (paused.contains(c)) c.destroy();
                    else c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen that finished itself
                }
            }
            com.dravanex.scale.measure.ble.ScaleBleService.stop(RuntimeEnvironment.getApplication());
            idle();
        } finally {
            // The next test class starts as a fresh install: nobody signed in, no preferences.
            CurUser.INSTANCE.logout();
            SpHelper.getInstance().getPersistentEditor().clear().commit();
            SpHelper.getInstance().getConfigEditor().clear().commit();
            backend.stop();
        }
    }

    <T extends ActivityController<?>> T keep(T controller) {
        started.add(controller);
        return controller;
    }

    /** The screens started so far go to the background (another screen comes on top). */
    void pauseAll() {
        for (ActivityController<?> c : started) {
            if (!c.get().isFinishing()) c.pause().stop();
        }
        paused.addAll(started);
        idle();
    }

    private final List<ActivityController<?>> paused = new ArrayList<>();

    /** The next screen of that class the app started (others started before it are passed over). */
    Intent nextStarted(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView on the screen) showing a text that contains the given one, or null. */
    View row(View screen, String text) {
        List<View> lists = new ArrayList<>();
        recyclers(screen, lists);
        for (View rv : lists) {
            shown(screen);
            ViewGroup g = (ViewGroup) rv;
            for (int i = 0; i < g.getChildCount(); i++) {
                for (String t : texts(g.getChildAt(i))) if (t.contains(text)) return g.getChildAt(i);
            }
        }
        return null;
    }

    private static void recyclers(View v, List<View> out) {
        if (v instanceof android.support.v7.widget.RecyclerView) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) recyclers(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Taps the first row of the screen's list that reacts to a tap. */
    void tapFirstRow(View screen) {
        List<View> lists = new ArrayList<>();
        recyclers(screen, lists);
        shown(screen);
        for (View rv : lists) {
            if (rv.getHeight() == 0) shown(rv);
            ViewGroup g = (ViewGroup) rv;
            for (int i = 0; i < g.getChildCount(); i++) {
                View tappable = clickable(g.getChildAt(i));
                if (tappable != null) {
                    tappable.performClick();
                    return;
                }
            }
        }
        StringBuilder tree = new StringBuilder();
        dump(screen, "", tree);
        throw new AssertionError("no row to tap: " + tree);
    }

    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The phone's Wi-Fi is on and joined to a network of that name ("" for none). */
    void wifi(String ssid) {
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wm).setWifiState(android.net.wifi.WifiManager.WIFI_STATE_ENABLED);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wm).setConnectionInfo(info);
        shadowOf(wm).setScanResults(new ArrayList<>());
    }

    /** Turns the open option picker to an item and confirms it. */
    void pick(int index) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        android.widget.NumberPicker wheel = wheels.get(0);
        wheel.setValue(index);
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /** Turns the open date/height picker's wheels to the values given (others stay) and confirms it. */
    void confirmPicker(int... values) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            android.widget.NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            android.widget.NumberPicker.OnValueChangeListener l = shadowOf(wheel).getOnValueChangeListener();
            if (l != null) l.onValueChange(wheel, old, values[i]);
        }
        rearm();
        dialog.findViewById(R.id.confirmBtn).performClick();
        idle();
    }

    private static void wheels(View v, List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Launcher, then the main screen it hands over to, on the Measure tab. */
    MainActivity startMain() throws InterruptedException {
        LauncherActivity launcher = keep(Robolectric.buildActivity(LauncherActivity.class)).setup().get();
        idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
        idle();
        return main;
    }

    Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.fragmentContainer) return f;
        }
        return null;
    }

    /** The stored measurements of a user in the backend stand-in. */
    List<JsonObject> measurementsOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : backend.list("measurements")) {
            if (m.has("user_id") && m.get("user_id").getAsLong() == userId) out.add(m);
        }
        return out;
    }

    /** Does Android's part for the app's sync service: what the app started with startService runs. */
    void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SynMeasuredDataService.class.getName())) {
                ServiceController<SynMeasuredDataService> service = Robolectric.buildService(SynMeasuredDataService.class, intent).create();
                service.startCommand(0, ++startId);
            }
        }
    }

    private int startId;

    /** Runs what is due on the main looper now. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Cond {
        boolean ok() throws Exception;
    }

    /** Lets time pass on the main looper (100 ms a step) while background requests run, until the condition holds. */
    void until(Cond c, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
            if (c.ok()) return;
            Thread.sleep(15);
        }
        idle();
    }

    /** The weight the Measure tab's dial shows while someone stands on the scale. */
    static float liveWeight(Object measureFragment) throws Exception {
        Object indicator = field(measureFragment, "indicator");
        Object dial = field(indicator, "measureScoreView");
        return (Float) field(dial, "value");
    }

    /** The value one of the Measure tab's three dials (weightCircle, fatCircle, waterCircle) shows. */
    static String dial(Object measureFragment, String name) throws Exception {
        return String.valueOf(field(field(field(measureFragment, "indicator"), name), "indexVal"));
    }

    /** How many devices the search screen's wave view shows. */
    static int waveDevices(View wave) throws Exception {
        return ((List<?>) field(wave, "devices")).size();
    }

    /** Taps the first device the wave view shows, where it is drawn. */
    static void tapFirstDevice(View wave) throws Exception {
        tapDevice(wave, 0);
    }

    /** Taps the wave view's device of that index where it is drawn; returns it. */
    static ScanDevice tapDevice(View wave, int index) throws Exception {
        View root = wave.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, wave.getWidth()), Math.max(1, wave.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        wave.draw(new android.graphics.Canvas(bitmap));
        ScanDevice device = (ScanDevice) ((List<?>) field(wave, "devices")).get(index);
        android.graphics.RectF rect = device.rect;
        long t = android.os.SystemClock.uptimeMillis();
        wave.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        wave.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        return device;
    }

    /** The wave view's random source lands every other place it tries on one same spot (a run of bad luck). */
    static void sameSpotEveryOtherTry(View wave) throws Exception {
        Field random = wave.getClass().getDeclaredField("rd$delegate");
        random.setAccessible(true);
        random.set(wave, kotlin.LazyKt.lazyOf(new java.util.Random() {
            int calls;
            @Override public int nextInt(int bound) { return (calls++ / 2) % 2 == 0 ? 0 : bound - 1; }
        }));
    }

    /** The contrast ratio of two colours (WCAG): 1 for the same colour, 21 for black on white. */
    static double contrast(int a, int b) {
        double la = android.graphics.Color.luminance(a) + 0.05, lb = android.graphics.Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Lays a view out on a phone-sized screen and returns its texts. */
    static List<String> shown(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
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

    static View withText(View v, String text) {
        return com.torravel.health.system.FeedbackAddressTest.withText(v, text);
    }

}
