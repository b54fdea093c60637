package com.torravel.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.fragment.DiscoveryFragment;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.fragment.ServiceFragment;
import com.torravel.health.measure.view.fragment.MeasureFragment;
import com.torravel.health.system.view.activity.AppHomePageActivity;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.view.fragment.MineFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** A signed-in start: Launcher, then the main screen on its home tab; each tab opens when clicked. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "secret123";

    private Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackendAndSignIn() throws Exception {
        // ButterKnife's click debounce is a static flag re-armed by a post to the main looper; a test
        // that ended right after a bound click (its post dropped with the looper) leaves it off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Tester");
        UserRoutes.addUser(backend, PHONE, PASSWORD, profile);

        // Signs in through the login screen's own case; it stores the session the launcher reads.
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        new LoginCase().doLogin(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = true; }
            @Override public void onError(Throwable e) { error[0] = e; done[0] = true; }
            @Override public void onNext(JsonObject json) { }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(error[0]);
        assertTrue(done[0]);
        assertTrue(SpHelper.getInstance().hasLogin());
    }

    @After
    public void signOutAndStopBackend() {
        // Receivers sit in a process-wide LocalBroadcastManager: destroying the screens drops them.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // The app keeps its preferences in a process-wide holder, so the next test class would see
        // this session and start: sign out the app's way, then leave the preferences of a fresh install.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_user_logout"));
        shadowOf(Looper.getMainLooper()).idle();
        SpHelper.getInstance().getPersistentEditor().clear().commit();
        SpHelper.getInstance().getConfigEditor().clear().commit();
        SpHelper.getInstance().getWristBandSp().edit().clear().commit();
        backend.stop();
    }

    @Test
    public void signedInStartShowsHomeTabAndEachTabOpensOnClick() {
        MainActivity main = start();
        assertEquals(MeasureFragment.class, shown(main).getClass());

        int[] tabs = {R.id.airHealthLy, R.id.serviceLy, R.id.userLy, R.id.measureLy};
        Class<?>[] fragments = {DiscoveryFragment.class, ServiceFragment.class, MineFragment.class, MeasureFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(main).getClass());
        }

        // The start-page setting screen: choosing the Discovery (air health) page makes the next start open on it.
        keep(Robolectric.buildActivity(AppHomePageActivity.class)).setup().get().findViewById(R.id.airhealthFly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DiscoveryFragment.class, shown(start()).getClass());
    }

    /** Launcher, then the screen it hands over to, built as Android would. */
    private MainActivity start() {
        LauncherActivity launcher = keep(Robolectric.buildActivity(LauncherActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!main.isFinishing());
        return main;
    }

    private <T extends ActivityController<?>> T keep(T controller) {
        started.add(controller);
        return controller;
    }

    /** The one tab fragment on screen. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.fragmentContainer) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }
}
