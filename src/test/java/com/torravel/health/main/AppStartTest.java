/*
 * Runs the first start of a fresh install on Robolectric, against a local backend that is started
 * before each test and stopped after it. The first test walks from the launcher through the main
 * screen to the guide, accepts the consent dialog and then opens sign-in and registration. The
 * second test puts a brand and a scale into the local database so the splash shows a tappable
 * logo. It then checks that the start still goes on both when the link cannot be opened and after
 * a web link has been visited. Its `finally` block empties those tables and the preferences.
 */
package com.torravel.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.GuideActivity;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.user.view.activity.LoginActivity;
import com.torravel.health.user.view.activity.UserRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** The start on a fresh install: Launcher, then Guide with its consent dialog, then sign-in or registration. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Created anew for each test and stopped after it.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The port comes from the app's manifest.
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
    }

    @After
    public void stopBackend() {
        // Lets ButterKnife's click debouncer re-arm before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped only after the idle above, so tasks still posted can run first.
        backend.stop();
    }

    @Test
    public void freshInstallGoesThroughGuideAndConsentToSignInOrRegistration() throws Exception {
        // `setup` takes the launcher through create, start and resume, and the idle then runs what
        // it posted to the main looper.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh install counts as an upgrade: the launcher opens the main screen, which, with no
        // signed-in user, sends the logout broadcast that brings up the guide.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Setting up the main screen with the launcher's intent sends the logout broadcast, and
        // the guide start is then read back through the launcher's shadow.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // The consent dialog is already showing once setup returns, and the SDK stays
        // uninitialised until the user agrees.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(BaseApplication.hasInitSDK);

        // Agreeing sets three things the asserts below check: the SDK flag, the stored `is_agree`
        // preference and the dialog's dismissal.
        consent.findViewById(R.id.agreeBtn).performClick();
        assertTrue(BaseApplication.hasInitSDK);
        assertTrue(SpHelper.getInstance().getBoolean("is_agree", false));
        assertFalse(consent.isShowing());

        guide.findViewById(R.id.loginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The backend stand-in has registration open; the guide learns it in the background.
        for (int i = 0; i < 50 && SpHelper.getInstance().getInt("register_status", 0) == 0; i++) {
            // Polls at most 50 times at 100 ms, so it waits about five seconds at most for
            // `register_status` to leave 0.
            Thread.sleep(100);
        }
        // Runs what the background check posted to the main thread before the register button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.registerBtn).performClick();
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBrandLogoOnTheSplashCanBeTappedAndTheStartStillGoesOn() throws Exception {
        // The user's scale has a brand that shows its logo, with a link, on the splash.
        DeviceInfo brand = new DeviceInfo();
        // Sets every field typed Integer to 0 by reflection, so no boxed field is left null when
        // the row is inserted.
        for (java.lang.reflect.Field f : DeviceInfo.class.getDeclaredFields()) {
            if (f.getType() == Integer.class) {
                f.setAccessible(true);
                f.set(brand, 0);
            }
        }
        // The scale below repeats this name and internal model, and that pair ties the scale row
        // to this brand row.
        brand.setScaleName("QN-Scale");
        brand.setInternalModel("0000");
        brand.setLogo("http://127.0.0.1/logo.png");
        brand.setLogo_link("market://details?id=com.example.scale");
        // Both rows go into the app's local database before the launcher starts, so the splash can
        // find them.
        DbHelper.daoSession.getDeviceInfoDao().insert(brand);
        TorraVelDevice scale = new TorraVelDevice();
        scale.setMac("C4:00:00:00:00:01");
        scale.setScaleName("QN-Scale");
        scale.setInternalModel("0000");
        scale.setScaleType(0);
        scale.setDeviceType(0);
        scale.setUploadStatus(1);
        DbHelper.daoSession.getTorraVelDeviceDao().insert(scale);
        try {
            // No app on the phone takes a store link: the tap does nothing and the start goes on.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // With activity checks on, a start whose intent nothing resolves fails, and this is
            // the case the tap here runs into.
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            launcher.findViewById(R.id.imageView).performClick();
            // `until` returns true once the launcher finishes. That it finishes shows the failed
            // link did not stop the start.
            assertTrue(MainSupport.until(launcher::isFinishing));
            assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            // Turned off so the web link below can be started.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

            // A web link opens; when the user comes back before the splash's time is up, the start goes on.
            brand.setLogo_link("https://127.0.0.1/brand");
            // The same brand row now carries a web link.
            DbHelper.daoSession.getDeviceInfoDao().update(brand);
            ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            splash.get().findViewById(R.id.imageView).performClick();
            // The started intent carries the link as its data.
            assertEquals("https://127.0.0.1/brand", shadowOf(splash.get()).getNextStartedActivity().getDataString());
            // Leaving the splash and coming back, before its time is up, must still let it finish.
            splash.pause().stop().restart().start().resume();
            assertTrue(MainSupport.until(splash.get()::isFinishing));
            // This second launch goes on to the guide, not to the main screen as the first one in
            // this test did.
            assertEquals(GuideActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assert fails, so the tables and preferences are empty for later
            // tests and activity checks are off again.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            DbHelper.daoSession.getTorraVelDeviceDao().deleteAll();
            DbHelper.daoSession.getDeviceInfoDao().deleteAll();
            SpHelper.getInstance().getPersistentEditor().clear().commit();
            SpHelper.getInstance().getConfigEditor().clear().commit();
        }
    }
}
