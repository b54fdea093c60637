/*
 * One Robolectric test checks the shake game against its own stub backend, which is started before
 * the test and stopped after it. Mei owns a circle, and Lin is a member with an earlier shake
 * stored. The test registers an accelerometer and feeds the shake screen two readings, then checks
 * the found list, Mei's stored shake and the sounds started as services. A tap on Lin then stores
 * a kick and opens the gif screen, which is expected to close itself.
 */
package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.id;
import static com.torravel.health.airhealth.AirSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.activity.PlayGifImageActivity;
import com.torravel.health.airhealth.view.activity.ShakePhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;
import stubs.backend.DiscoveryRoutes;
import stubs.backend.UserRoutes;

/** The shake game: a shake finds a member who shook too; tapping them kicks them and plays the kick gif to its end. */
@RunWith(RobolectricTestRunner.class)
public class ShakeGameTest {

    /**
     * A fresh backend for each test; `startBackend` assigns it, and `stop` shuts it down.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Listens on the port that `portFromManifest` reads from the app's main manifest.
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
    }

    @After
    public void stop() {
        // Signs out while the backend is still up, then stops it.
        AirSupport.signOut();
        backend.stop();
    }

    @Test
    public void shakeFindsAShakingMemberWhoIsKicked() throws Exception {
        JsonObject me = AirSupport.signIn(backend, "13800138051", "Mei");
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Lin");
        profile.addProperty("gender", 1);
        JsonObject lin = UserRoutes.addUser(backend, "13800138052", AirSupport.PASSWORD, profile);
        long club = DiscoveryRoutes.addCircle(backend, id(me), "Shake club", 1).get("club_id").getAsLong();
        DiscoveryRoutes.addMember(backend, club, id(lin));
        // Lin's shake is already stored, so Mei's shake has someone to match.
        DiscoveryRoutes.addShake(backend, id(lin), club);
        Context app = RuntimeEnvironment.getApplication();
        // Registers a shadow accelerometer so that the screen finds a sensor and its listener
        // receives the events sent below.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        CircleModel circle = new CircleModel();
        circle.setServerId(club);
        circle.setName("Shake club");
        // `setup` runs the screen through create, start and resume, which gives it the chance to
        // register its sensor listener before any events are sent.
        ShakePhoneActivity shake = Robolectric.buildActivity(ShakePhoneActivity.class, ShakePhoneActivity.getCallIntent(app, circle)).setup().get();

        // The phone at rest, then a jerk 0.1 s later.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.8f}).build());
        // A 100 ms gap between the two readings. x and y then each jump by 40, a change of about
        // 56.6 in total.
        Thread.sleep(100);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{40, 40, 9.8f}).build());
        View found = shake.findViewById(R.id.hasPeopleRy);
        assertTrue(until(() -> found.getVisibility() == View.VISIBLE && AirSupport.joined(found).contains("Lin")));
        // Exactly one shake is stored for Mei, so the single jerk caused one shake request.
        assertEquals(1, backend.list("shakes").stream().filter(s -> s.get("user_id").getAsLong() == id(me)).count());
        List<Integer> sounds = new ArrayList<>();
        // Drains every started service in order, reading `voice_res_id` (0 if absent).
        for (Intent i; (i = shadowOf(shake).getNextStartedService()) != null; ) sounds.add(i.getIntExtra("voice_res_id", 0));
        // The shake sound plays first, and the match sound plays once Lin is found.
        assertEquals(List.of(R.raw.shake_sound_male, R.raw.shake_match), sounds);

        // Tapping Lin kicks Lin: the kick is kept and the kick gif of a woman kicking a man plays.
        shake.findViewById(R.id.firstUserLy).performClick();
        // A one-element array, so the lambda below can store the intent it finds.
        ShadowActivity.IntentForResult[] play = new ShadowActivity.IntentForResult[1];
        assertTrue(until(() -> (play[0] = shadowOf(shake).getNextStartedActivityForResult()) != null));
        JsonObject kick = backend.list("shake_kicks").get(0);
        assertEquals(id(lin), kick.get("follow_user_id").getAsLong());
        assertEquals(R.raw.shake_female_kick_man, play[0].intent.getIntExtra(PlayGifImageActivity.RESID, 0));
        // Builds the gif screen from the captured intent, so it receives the same RESID extra.
        PlayGifImageActivity gif = Robolectric.buildActivity(PlayGifImageActivity.class, play[0].intent).setup().get();
        // The window manager shows its window (Robolectric leaves app windows hidden); the gif's first loop ends and it closes itself.
        gif.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The gif screen must finish itself once its first loop ends.
        assertTrue(until(gif::isFinishing));
    }
}
