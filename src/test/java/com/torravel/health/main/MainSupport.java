package com.torravel.health.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.system.FeedbackAddressTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** What the main-area tests share: a backend with a signed-in user, started screens, the way out. */
final class MainSupport {

    final Backend backend;
    final int port;
    private final List<ActivityController<?>> started = new ArrayList<>();

    private MainSupport(Backend backend, int port) {
        this.backend = backend;
        this.port = port;
    }

    static MainSupport signedIn() throws Exception {
        int port = Backend.portFromManifest("src/main/AndroidManifest.xml");
        MainSupport s = new MainSupport(Backend.standard().start(port), port);
        AirDietIntents.backend = s.backend;
        FeedbackAddressTest.signIn(s.backend);
        return s;
    }

    interface Cond { boolean ok() throws Exception; }

    /** Idles the main looper until the condition holds (background requests finish), bounded. */
    static boolean until(Cond c) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.ok()) return true;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return c.ok();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        T activity = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Launcher, then the main screen it hands over to. */
    MainActivity startMain() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        // Screens the start opened by itself (such as adding a first device) are not the test's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** The class name of the next screen the activity started, or null. */
    static String next(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** Closes the screens, signs out the app's way and leaves the preferences of a fresh install. */
    void close() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // A screen that finished itself is already gone.
            }
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_user_logout"));
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // A screen's leftover work fails with it gone; the sign-out ran first.
        }
        SpHelper.getInstance().getPersistentEditor().clear().commit();
        SpHelper.getInstance().getConfigEditor().clear().commit();
        SpHelper.getInstance().getWristBandSp().edit().clear().commit();
        // A fresh install has no consent: the process-wide flag goes back with the preferences.
        BaseApplication.hasInitSDK = false;
        backend.stop();
    }
}
