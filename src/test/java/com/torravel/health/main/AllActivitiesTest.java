package com.torravel.health.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.main.model.MaskDataModel;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.activity.MaskActivity;
import com.torravel.health.main.view.activity.MaskNewActivity;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.share.ReportShareActivity;
import com.torravel.health.other.widget.alarmreceiver.AlarmHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every activity of the manifest starts on a signed-in user, without a crash, by the intent the app
 * uses: its own intent builder where one takes only plain values (filled with simple ones), else a
 * plain intent. Screens that the app starts only with data get their real intents (the *Intents files).
 * All crashes are listed (target/activity-crashes.txt); the test fails on any.
 */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

    private static final String PACKAGE = "com.torravel.health";
    private MainSupport s;

    @Before
    public void signIn() throws Exception {
        s = MainSupport.signedIn();
    }

    @After
    public void close() throws Exception {
        s.close();
        // The weigh-reminder screen's alarm helper keeps the first context for the process: later
        // tests (another application each) start from none, as a fresh process does.
        java.lang.reflect.Field helper = AlarmHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Test
    public void everyManifestActivityStartsWithoutACrash() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity\\s[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        List<String> crashes = new ArrayList<>();
        List<String> failing = new ArrayList<>();
        int count = 0;
        while (m.find()) {
            String name = m.group(1).startsWith(".") ? PACKAGE + m.group(1) : m.group(1);
            count++;
            Intent intent = intentFor(name);
            String crash = start(name, intent);
            if (crash == null) continue;
            String via = intent.getExtras() == null ? "plain intent" : "intent with " + new ArrayList<>(intent.getExtras().keySet());
            crashes.add(name + " (" + via + ")\n    " + crash);
            failing.add(name);
        }
        String report = crashes.size() + " of " + count + " activities crash:\n" + String.join("\n", crashes) + "\n";
        Files.createDirectories(Paths.get("target"));
        Files.write(Paths.get("target/activity-crashes.txt"), report.getBytes(StandardCharsets.UTF_8));
        System.out.println(report);
        assertTrue("crashing screens: " + failing, failing.isEmpty());
    }

    /** The intent the app starts the screen with: see the class comment. */
    private static Intent intentFor(String name) {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<MaskDataModel> pages = new ArrayList<>();
        pages.add(new MaskDataModel());
        pages.get(0).imageRes = R.drawable.measure_first;
        if (name.equals(MaskActivity.class.getName())) return MaskActivity.getCallIntent(app, false, pages);
        if (name.equals(MaskNewActivity.class.getName())) return MaskNewActivity.Companion.getCallIntent(app, new int[]{R.drawable.measure_first});
        if (name.equals(PhotoViewActivity.class.getName())) return PhotoViewActivity.getCallIntent(app, "http://127.0.0.1/avatar.jpg");
        if (name.equals(ReportShareActivity.class.getName())) return ReportShareActivity.getCallIntent(app, "http://127.0.0.1/report.jpg", 1L);
        // The main screen's builder takes a tab index, which the app gives as one of its four tabs.
        if (name.equals(MainActivity.class.getName())) return MainActivity.getCallIntent(app, 1);
        for (Intent given : new Intent[]{UserMeasureIntents.of(name, app), AirDietIntents.of(name, app), ChartIntents.of(name, app)}) {
            if (given != null) return given;
        }
        try {
            Class<?> type = Class.forName(name);
            Method best = null;
            List<Method> builders = new ArrayList<>(Arrays.asList(type.getDeclaredMethods()));
            Object companion = null;
            try {
                companion = type.getField("Companion").get(null);
                builders.addAll(Arrays.asList(companion.getClass().getDeclaredMethods()));
            } catch (NoSuchFieldException ignored) {
                // A Java screen: its builders are static methods.
            }
            for (Method b : builders) {
                if (b.getReturnType() != Intent.class || !Modifier.isPublic(b.getModifiers())) continue;
                if (b.getDeclaringClass() == type && !Modifier.isStatic(b.getModifiers())) continue;
                if (!plain(b)) continue;
                if (best == null || b.getParameterCount() > best.getParameterCount()) best = b;
            }
            if (best != null) {
                Object[] args = new Object[best.getParameterCount()];
                Class<?>[] types = best.getParameterTypes();
                for (int i = 0; i < args.length; i++) args[i] = value(types[i], app);
                Intent intent = (Intent) best.invoke(Modifier.isStatic(best.getModifiers()) ? null : companion, args);
                if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(name)) return intent;
            }
            return new Intent(app, type);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(name, e);
        }
    }

    private static boolean plain(Method m) {
        if (m.getParameterCount() == 0 || !Context.class.isAssignableFrom(m.getParameterTypes()[0])) return false;
        for (Class<?> t : m.getParameterTypes()) {
            if (value(t, null) == null && !Context.class.isAssignableFrom(t)) return false;
        }
        return true;
    }

    /** A simple value of a builder's parameter type, or null when it takes something else. */
    private static Object value(Class<?> t, Context app) {
        if (Context.class.isAssignableFrom(t)) return app;
        // Strings are often dates, ints often drawables.
        if (t == String.class) return DateUtils.currentDate();
        if (t == long.class || t == Long.class) return 1L;
        if (t == int.class || t == Integer.class) return R.drawable.measure_first;
        if (t == boolean.class || t == Boolean.class) return false;
        if (t == float.class || t == Float.class) return 1f;
        if (t == double.class || t == Double.class) return 1d;
        return null;
    }

    /** Starts one screen with the intent; null when it ran, else why it crashed. */
    @SuppressWarnings("unchecked")
    private String start(String name, Intent intent) {
        ActivityController<Activity> c = null;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            c = (ActivityController<Activity>) Robolectric.buildActivity(type, intent);
            c.setup();
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        } catch (Throwable e) {
            if (c != null) {
                try {
                    c.destroy();
                } catch (Throwable ignored) {
                    // Its own crash is the one reported.
                }
            }
            // What the crashed screen left posted is dropped with it.
            for (int i = 0; i < 5; i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                } catch (Throwable ignored) {
                    // Its own crash is the one reported.
                }
            }
            return describe(e);
        }
    }

    /** The root cause and the app frame it came from. */
    private static String describe(Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        String at = "";
        for (StackTraceElement el : root.getStackTrace()) {
            if (el.getClassName().startsWith("com.torravel") || el.getClassName().startsWith("com.dravanex")) {
                at = " at " + el;
                break;
            }
        }
        return root.getClass().getSimpleName() + ": " + String.valueOf(root.getMessage()).split("\n")[0] + at;
    }
}
