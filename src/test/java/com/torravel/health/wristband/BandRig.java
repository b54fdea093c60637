package com.torravel.health.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravanex.wrist.ble.WristBleService;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.system.FeedbackAddressTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import stubs.backend.Backend;
import stubs.device.StandInBand;

/**
 * A signed-in user with the stand-in band bound (through the app's own device save and the keys the
 * bind screen writes), the band switched on, and the app started from its launcher: the main screen
 * connects the band, binds the phone, writes the settings and syncs the day.
 */
public abstract class BandRig {

    static final String MAC = "C8:FD:19:00:3A:7E";

    protected Backend backend;
    protected StandInBand band;
    protected MainActivity main;
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The day the band has recorded when the app starts; tests may change it first. */
    protected int daySteps = 8000;

    @Before
    public void startWithBoundBand() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        FeedbackAddressTest.signIn(backend);
        bindBand();
        // The app's scanner is process-wide and keeps the Bluetooth adapter it first saw; each test
        // has a phone of its own.
        java.lang.reflect.Field scanManager = com.dravanex.qnble.scanner.BleScanService.class.getDeclaredField("scanManager");
        scanManager.setAccessible(true);
        scanManager.set(null, null);
        java.lang.reflect.Field scanIds = com.dravanex.qnble.scanner.BleScanService.class.getDeclaredField("scanIds");
        scanIds.setAccessible(true);
        ((java.util.Set<?>) scanIds.get(null)).clear();
        // The user lets the app read SMS (the band's message reminders); the phone's SMS store.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_SMS);
        SmsInbox.clear();
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        band = new StandInBand(MAC).powerOn(app);
        band.recordDay(daySteps, 95, 310, 61);

        LauncherActivity launcher = keep(Robolectric.buildActivity(LauncherActivity.class)).setup().get();
        idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        main = keep(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
        pump(() -> band.lastWrite(0x08, 0x02) != null, 6000);
        assertTrue("band connected", band.isConnected());
    }

    @After
    public void stopAll() {
        try {
            WristBleService.disconnect(app);
            idle();
            for (ActivityController<?> c : started) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen that finished itself
                }
            }
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_user_logout"));
            idle();
            SpHelper.getInstance().getPersistentEditor().clear().commit();
            SpHelper.getInstance().getConfigEditor().clear().commit();
            SpHelper.getInstance().getWristBandSp().edit().clear().commit();
        } finally {
            if (backend != null) backend.stop();
        }
    }

    /** The frames the band heard, in hex, for failure messages. */
    protected String heard() {
        StringBuilder sb = new StringBuilder();
        for (byte[] w : band.written) {
            for (byte x : w) sb.append(String.format("%02X", x));
            sb.append(' ');
        }
        return sb.toString();
    }

    /** What the bind screen does for a wristband: the device saved through the backend, then its keys. */
    private void bindBand() throws Exception {
        TorraVelDeviceModel d = new TorraVelDeviceModel();
        d.mac = MAC;
        d.internalModel = "0001";
        d.scaleName = StandInBand.NAME;
        d.deviceType = 1;
        d.bindTime = new Date();
        d.alias = StandInBand.NAME;
        final Object[] done = new Object[1];
        new BleCase().saveDevice(d).subscribe(new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        FeedbackAddressTest.until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError("device save failed", (Throwable) done[0]);
        SpHelper.getInstance().getPersistentEditor().putString("sp_key_internal_model", "0001").commit();
        SpHelper.getInstance().getConfigEditor().putString("key_current_device_mac", MAC)
                .putString("key_wrist_band_name", StandInBand.NAME).commit();
    }

    protected <T extends ActivityController<?>> T keep(T controller) {
        started.add(controller);
        return controller;
    }

    /** Builds and shows the screen an activity asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A open(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        A a = keep(Robolectric.buildActivity(type, next)).setup().get();
        idle();
        return a;
    }

    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();

    /** Runs the services the app started since the last call, as Android would; returns how many starts. */
    protected int runStartedServices() {
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    c = Robolectric.buildService(type, intent).create();
                    services.put(name, c);
                }
                c.withIntent(intent).startCommand(0, ++n);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return n;
    }

    public interface Cond {
        boolean ok();
    }

    /** Lets looper time and background work run until the condition holds, bounded by maxMs of looper time. */
    protected static void pump(Cond c, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (c.ok()) break;
            Thread.sleep(10);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view tree out on a phone-sized screen and returns its visible texts. */
    protected static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The visible view showing exactly this text, or null. */
    protected static View withText(View v, String text) {
        return com.torravel.health.system.FeedbackAddressTest.withText(v, text);
    }
}
