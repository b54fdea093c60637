package com.torravel.health.measure.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.bizcase.DeviceInfoCase;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.service.SynMeasuredDataService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.UserRoutes;

/** Shared steps of the report-side tests: a signed-in adult user and measurements saved through the app's own path. */
final class ReportFixture {

    static final String PHONE = "13900139000";
    static final String PASSWORD = "secret123";

    private ReportFixture() {
    }

    static Backend start() throws Exception {
        Backend backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        // A new user's phone holds no measurements, scales or bought indicators (the stand-in's ids start over in
        // every test, so an earlier test's rows would collide).
        DaoSession db = DbHelper.daoSession;
        db.getMeasuredDataDao().deleteAll();
        db.getTorraVelDeviceDao().deleteAll();
        db.getDeviceInfoDao().deleteAll();
        db.getBuyIndicatorDataDao().deleteAll();
        db.clear();
        forgetReceivers();
        try {
            signIn(backend);
        } catch (Throwable e) {
            backend.stop();
            throw e;
        }
        return backend;
    }

    /** Ends a test: lets ButterKnife re-arm, drops this test's receivers, stops the stand-in. */
    static void stop(Backend backend) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        forgetReceivers();
        if (backend != null) backend.stop();
    }

    /**
     * LocalBroadcastManager is a JVM-wide singleton: receivers of earlier tests' activities (never destroyed) would
     * still hear this test's broadcasts. All but the current Application's own are unregistered, as in a new process.
     */
    private static void forgetReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.support.v4.content.LocalBroadcastManager manager = android.support.v4.content.LocalBroadcastManager.getInstance(app);
        java.lang.reflect.Field receivers = manager.getClass().getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        List<android.content.BroadcastReceiver> all;
        synchronized (receivers.get(manager)) {
            all = new ArrayList<>(((java.util.Map<android.content.BroadcastReceiver, ?>) receivers.get(manager)).keySet());
        }
        for (android.content.BroadcastReceiver r : all) {
            if (!ofApplication(r, app)) manager.unregisterReceiver(r);
        }
    }

    /** Whether a receiver is an inner object of the Application (its enclosing instance). */
    private static boolean ofApplication(Object receiver, Application app) throws IllegalAccessException {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().startsWith("this$")) {
                    f.setAccessible(true);
                    if (f.get(receiver) == app) return true;
                }
            }
        }
        return false;
    }

    /** Registers an adult with height and birthday and signs in through LoginCase, as the login screen does. */
    static void signIn(Backend backend) throws Exception {
        CurUser.INSTANCE.logout();
        java.lang.reflect.Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        JsonObject profile = new JsonObject();
        profile.addProperty("height", 172);
        profile.addProperty("gender", 1);
        profile.addProperty("birthday", "1990-05-01");
        UserRoutes.addUser(backend, PHONE, PASSWORD, profile);
        final Object[] done = new Object[1];
        new LoginCase().doLogin(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError("sign-in failed", (Throwable) done[0]);
        // The main screen makes the signed-in account the current user.
        CurUser.INSTANCE.initMasterUserAsCurUser();
        // The app is in the foreground while the user measures (the sync service is not started from the background).
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Collections.singletonList(info));
    }

    /** The operator's catalogue entry for a scale model, as devices/syn.json hands it to the app. */
    static void scaleModel(Backend backend, String scaleName, String internalModel, String model, int saleFlag) {
        JsonObject brand = new JsonObject();
        for (String k : new String[]{"logo", "logo_ico", "company_address", "company_contact", "custom_fields", "brand_url"}) brand.addProperty(k, "");
        brand.addProperty("brand", "Acme");
        brand.addProperty("company_name", "Acme Scales");
        brand.addProperty("company_description", "Maker of body-fat scales");
        JsonObject parameter = new JsonObject();
        for (String k : new String[]{"body_shape", "weight", "bmi", "bodyfat", "subfat", "visfat", "water", "muscle", "bone", "bmr", "bodyage"}) parameter.addProperty(k, 1);
        for (String k : new String[]{"fat_free_weight", "sinew", "protein", "whr"}) parameter.addProperty(k, 0);
        JsonObject m = new JsonObject();
        m.addProperty("scale_name", scaleName);
        m.addProperty("internal_model", internalModel);
        m.addProperty("scale_type", "");
        m.add("brand_info", brand);
        m.addProperty("enable_flag", "1");
        m.addProperty("updated_at", "2026-01-01 00:00:00");
        m.addProperty("device_type", 0);
        m.addProperty("ble_profile_version", "");
        m.addProperty("model", model);
        m.addProperty("report_type", 1);
        m.addProperty("sale_flag", saleFlag);
        m.addProperty("method", "");
        m.add("parameter", parameter);
        backend.collection("device_models").put(scaleName + "/" + internalModel, m);
    }

    /** Binds a found scale as BindDevicePresenterImpl.clickDevice does: save it, fetch its model, make it current. */
    static TorraVelDeviceModel bindScale(String mac, String scaleName, String internalModel) throws Exception {
        TorraVelDeviceModel device = new TorraVelDeviceModel();
        device.mac = mac;
        device.scaleName = scaleName;
        device.internalModel = internalModel;
        device.scaleType = 1;
        device.deviceType = 0;
        device.bindTime = new Date();
        final Object[] done = new Object[1];
        new BleCase().saveDevice(device)
                .flatMap(o -> new DeviceInfoCase().getDeviceInfoWithScaleName(scaleName, internalModel, mac))
                .subscribe(new Subscriber<DeviceInfoModel>() {
                    @Override public void onCompleted() { }
                    @Override public void onError(Throwable e) { done[0] = e; }
                    @Override public void onNext(DeviceInfoModel info) {
                        device.deviceInfo = info;
                        SpHelper.getInstance().getPersistentEditor().putString("current_device", mac).commit();
                        done[0] = Boolean.TRUE;
                    }
                });
        until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError("binding failed", (Throwable) done[0]);
        if (done[0] == null) throw new AssertionError("binding did not finish");
        return device;
    }

    static UserModel user() {
        return CurUser.INSTANCE.getCurUser();
    }

    /** A finished body-fat reading for the signed-in user, as the scale presenter hands it on. */
    static MeasuredDataModel reading(Date date, float weight, float bodyfat, String scaleName, String internalModel, String mac) {
        MeasuredDataModel md = new MeasuredDataModel(weight, bodyfat, bodyfat * 0.8f, 8, 55.5f, 1600f, 30,
                45.2f, weight / (1.72f * 1.72f), 2.8f, 18.5f, weight * (1 - bodyfat / 100), 48.0f);
        md.setUserData(user());
        TorraVelDeviceModel bound = new BleCase().getDeviceWithMac(mac);
        md.setDeviceData(bound != null ? bound.deviceInfo : DeviceInfoModel.defaultModel(scaleName, internalModel));
        md.mac = mac;
        md.date = date;
        md.resistance = 500;
        md.resistanceTrueValue = 500;
        return md;
    }

    static Date daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Saves readings as the measure presenter does (MeasuredDataStore.uploadMeasuredData: local table, then the
     * sync service uploads them to measurements/synchronize.json and pulls the history back), and runs the
     * service that the app starts. Returns the saved rows with their server ids.
     */
    static List<MeasuredDataModel> save(Backend backend, MeasuredDataModel... readings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long userId = user().serverId;
        for (MeasuredDataModel md : readings) {
            MeasuredDataStore.INSTANCE.uploadMeasuredData(app, md);
            until(() -> shadowOf(app).peekNextStartedService() != null);
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) throw new AssertionError("the sync service was not started");
            final int before = backend.list("measurements").size();
            Robolectric.buildService(SynMeasuredDataService.class, started).create().startCommand(0, 1);
            until(() -> MeasuredDataStore.INSTANCE.getAllOfflineMeasuredDataCount() == 0
                    && MeasuredDataStore.INSTANCE.allOfflineMeasuredData().isEmpty()
                    && backend.list("measurements").size() > before);
        }
        List<MeasuredDataModel> out = new ArrayList<>();
        for (com.torravel.health.domain.measure.MeasuredData d : MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(userId)) {
            out.add(MeasuredDataStore.INSTANCE.getModelMapper().transform(d));
        }
        return out;
    }

    interface Cond { boolean ok(); }

    /** Idles the main looper until the condition holds (background requests finish), bounded. */
    static void until(Cond c) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.ok()) return;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view out on a phone-sized screen and returns its visible texts. */
    static List<String> shown(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** The visible texts of a view as it is laid out now. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static View withText(View v, String text) {
        return com.torravel.health.system.FeedbackAddressTest.withText(v, text);
    }
}
