/*
 * Builds the Intent the app itself would start a named activity with, filled with made-up but
 * complete models. of wraps build and turns any failure into an AssertionError naming the screen.
 * build first loads the signed-in master user, then matches the class name against a fixed chain
 * of screens; a name it does not match gets null. Two wristband screens also get null, but only
 * after changing shared state: a front camera is registered with ShadowCamera, or a band is saved
 * through BleCase and marked current in SpHelper. The private factories build a new model on every
 * call.
 */
package com.torravel.health.main;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.nativeview.activity.RegisterWeightWifiActivity;
import com.torravel.health.measure.view.activity.BodyShapeActivity;
import com.torravel.health.measure.view.activity.DeviceDetailActivity;
import com.torravel.health.measure.view.activity.DoubleScaleMeasureActivity;
import com.torravel.health.measure.view.activity.DoubleScaleMeasureResultActivity;
import com.torravel.health.measure.view.activity.DoubleScaleMeasureTipsActivity;
import com.torravel.health.measure.view.activity.HistoryDataCompareActivity;
import com.torravel.health.measure.view.activity.NativeWifiScaleActivity;
import com.torravel.health.measure.view.activity.NewHistoryActivity;
import com.torravel.health.measure.view.activity.PairNetScaleActivity;
import com.torravel.health.measure.view.activity.PairTipsActivity;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.view.activity.SynchronousQQActivity;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.result.UserDetailResult;
import com.torravel.health.user.view.activity.AddFriendActivity;
import com.torravel.health.user.view.activity.BabyModelIntroduceActivity;
import com.torravel.health.user.view.activity.BeanTaskActivity;
import com.torravel.health.user.view.activity.ChoseCompleteActivity;
import com.torravel.health.user.view.activity.ChoseGoalActivity;
import com.torravel.health.user.view.activity.ChoseShapeActivity;
import com.torravel.health.user.view.activity.FromUserRegisterActivity;
import com.torravel.health.user.view.activity.LoginActivity;
import com.torravel.health.user.view.activity.SetUserPermissionActivity;
import com.torravel.health.user.view.activity.ShareAppActivity;
import com.torravel.health.user.view.activity.TaskDetailActivity;
import com.torravel.health.wristband.model.AlarmClockBean;
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity;
import com.torravel.health.wristband.view.activity.SetAlarmClockActivity;
import com.torravel.health.measure.bizcase.BleCase;

import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;
import stubs.backend.Backend;

/** For AllActivitiesTest: the intents the app builds, with their data, for screens that need data. */
final class UserMeasureIntents {

    /**
     * scale() and measured() share this MAC, so measurements and the scale model name the same
     * device. The band uses a different MAC so it is bound as a separate device.
     */
    private static final String SCALE_MAC = "C8:FD:19:00:11:22";
    private static final String BAND_MAC = "C8:FD:19:00:3A:7E";

    private UserMeasureIntents() {
    }

    /** The intent the app starts this screen with, or null when this file doesn't name it. */
    static Intent of(String name, Context app) {
        // The wrapper puts the class name in the failure message so the failing screen shows in
        // the report, and it turns the checked exceptions from build into an unchecked failure.
        try {
            return build(name, app);
        } catch (Exception e) {
            throw new AssertionError(name, e);
        }
    }

    private static Intent build(String name, Context app) throws Exception {
        // As the screens' base does: the signed-in master user, loaded on first need.
        CurUser.INSTANCE.initMasterUserAsCurUser();
        UserModel me = CurUser.getMasterUser();
        // user: the callers hand on the models they hold.
        // The guide's way in (a plain sign-in screen); its after-upgrade form signs the user out first.
        if (name.equals(LoginActivity.class.getName())) return LoginActivity.getCallIntent(app, com.torravel.health.R.mipmap.launcher_one);
        if (name.equals(AddFriendActivity.class.getName())) return AddFriendActivity.Companion.getCallIntent(app, other());
        if (name.equals(BabyModelIntroduceActivity.class.getName())) {
            return BabyModelIntroduceActivity.createIntent(app, com.torravel.health.R.layout.baby_model_info, "宝宝模式");
        }
        if (name.equals(BeanTaskActivity.class.getName())) {
            BeanModel bean = new BeanModel();
            bean.grade = 1;
            bean.gradeBean = 100;
            bean.beanCount = 20;
            bean.myBean = 20;
            bean.rand = 1;
            return BeanTaskActivity.getCallIntent(app, bean);
        }
        // All three choose screens pass false, and each call builds a fresh member() model.
        if (name.equals(ChoseShapeActivity.class.getName())) return ChoseShapeActivity.Companion.getCallIntent(app, member(), false);
        if (name.equals(ChoseGoalActivity.class.getName())) return ChoseGoalActivity.Companion.getCallIntent(app, member(), false);
        if (name.equals(ChoseCompleteActivity.class.getName())) return ChoseCompleteActivity.Companion.getCallIntent(app, member(), false);
        if (name.equals(FromUserRegisterActivity.class.getName())) return FromUserRegisterActivity.getCallIntent(app, member());
        // Unlike the member screens, this one takes a parsed UserDetailResult, which detail()
        // builds from JSON.
        if (name.equals(SetUserPermissionActivity.class.getName())) return SetUserPermissionActivity.Companion.getCallIntent(app, detail());
        if (name.equals(ShareAppActivity.class.getName())) return ShareAppActivity.getCallIntent(app, task(), "活动任务");
        if (name.equals(TaskDetailActivity.class.getName())) return TaskDetailActivity.getCallIntent(app, task(), "日常任务");
        // system
        if (name.equals(SynchronousQQActivity.class.getName())) {
            QQInfoModel qq = new QQInfoModel();
            qq.openId = "qq-open-id";
            qq.token = "qq-token";
            qq.overTime = "7776000";
            UserModel qqUser = new UserModel();
            qqUser.accountName = "QQ friend";
            qqUser.gender = 1;
            return SynchronousQQActivity.getCallIntent(app, qqUser, qq);
        }
        // measure
        if (name.equals(BodyShapeActivity.class.getName())) return BodyShapeActivity.Companion.getCallIntent(app, new ReportData(measured(me, 0), null).getItemData(0));
        if (name.equals(DeviceDetailActivity.class.getName())) {
            // The scale is built once so the bind-time string passed separately is the model's own
            // bindTimeStr.
            TorraVelDeviceModel d = scale();
            return DeviceDetailActivity.Companion.getCallIntent(app, d, d.bindTimeStr, 0);
        }
        if (name.equals(DoubleScaleMeasureActivity.class.getName())) return DoubleScaleMeasureActivity.Companion.getCallIntent(app, scale());
        if (name.equals(DoubleScaleMeasureResultActivity.class.getName())) return DoubleScaleMeasureResultActivity.Companion.getCallIntent(app, 1, scale());
        if (name.equals(DoubleScaleMeasureTipsActivity.class.getName())) return DoubleScaleMeasureTipsActivity.Companion.getCallIntent(app, scale(), null);
        if (name.equals(HistoryDataCompareActivity.class.getName())) {
            // Two records of the same user, today and seven days back, so the compare screen gets
            // two distinct dates.
            ArrayList<MeasuredDataModel> selected = new ArrayList<>();
            selected.add(measured(me, 0));
            selected.add(measured(me, 7));
            return HistoryDataCompareActivity.Companion.getCallIntent(app, me.serverId, selected, false);
        }
        if (name.equals(NativeWifiScaleActivity.class.getName())) return NativeWifiScaleActivity.Companion.getCallIntent(app, scale());
        // Opens history at today's date for the master user's server id.
        if (name.equals(NewHistoryActivity.class.getName())) return NewHistoryActivity.Companion.getCallIntent(app, DateUtils.currentDate(), me.serverId);
        if (name.equals(PairTipsActivity.class.getName())) return PairTipsActivity.Companion.getCallIntent(app, wifi());
        if (name.equals(PairNetScaleActivity.class.getName())) return PairNetScaleActivity.Companion.getCallIntent(app, wifi());
        if (name.equals(RegisterWeightWifiActivity.class.getName())) return RegisterWeightWifiActivity.getCallIntent(app, scale());
        // wristband
        if (name.equals("com.torravel.health.wristband.view.activity.CameraActivity")) {
            // The phone has a front camera.
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            // The info is registered under the front-facing id, so a lookup for the front camera
            // finds it.
            ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
            return null;
        }
        if (name.equals(NewDeviceUpdateActivity.class.getName())) {
            String url = "http://127.0.0.1:" + Backend.portFromManifest("src/main/AndroidManifest.xml") + Backend.PREFIX + "wristbands/firmware/0001_2.zip";
            return NewDeviceUpdateActivity.Companion.getCallIntent(app, url, "2");
        }
        if (name.equals(SetAlarmClockActivity.class.getName())) {
            AlarmClockBean alarm = new AlarmClockBean();
            // An enabled 07:30 alarm in slot 0; time holds seven comma-separated zeros.
            alarm.index = 0;
            alarm.hour = 7;
            alarm.minute = 30;
            alarm.status = true;
            alarm.time = "0,0,0,0,0,0,0";
            alarm.alarmName = "起床";
            return SetAlarmClockActivity.getCallIntent(app, alarm);
        }
        if (name.equals("com.torravel.health.wristband.view.activity.WristSettingActivity")) {
            // The Service tab opens it only with a band bound: bind one as the bind screen does.
            bindBand();
            return null;
        }
        // Any screen not matched above gets no intent from here.
        return null;
    }

    /** A family member being added: the fields the member form requires. */
    private static UserModel member() {
        // Every field the member forms use is set, with the birthday parsed from a fixed date
        // string.
        UserModel u = new UserModel();
        u.accountName = "Member";
        u.gender = 0;
        u.height = 165;
        u.birthday = DateUtils.stringToDate("1992-05-06");
        u.userType = 2;
        u.weight = 55f;
        return u;
    }

    /** Another app user, as a circle's member list gives one. */
    private static UserModel other() {
        // Starts from member() so gender, height, birthday and weight are already set, then adds a
        // server id and a different name.
        UserModel u = member();
        u.serverId = 987654L;
        u.accountName = "Friend";
        u.avatar = "";
        return u;
    }

    /** A friend's detail, as users/user_detail answers. */
    private static UserDetailResult detail() {
        // The JSON uses the server's snake_case keys and is parsed with Gson, so
        // UserDetailResult's own field mapping decides where each value lands. user_id matches
        // other()'s serverId, and the empty topics_ary array parses to an empty list rather than
        // null.
        JsonObject o = new JsonObject();
        o.addProperty("user_id", 987654L);
        o.addProperty("account_name", "Friend");
        o.addProperty("avatar", "");
        o.addProperty("gender", 0);
        o.addProperty("sign", "");
        o.addProperty("phone", "");
        o.addProperty("email", "");
        o.addProperty("username_im", "");
        o.addProperty("club_name", "");
        o.addProperty("code", "");
        o.addProperty("birthday", "1992-05-06");
        o.addProperty("remark", "");
        o.addProperty("relation_flag", 1);
        o.addProperty("my_info", 1);
        o.addProperty("measure_flag", 1);
        o.addProperty("my_measuring", 1);
        o.addProperty("my_topic", 1);
        o.addProperty("my_attention", 1);
        o.add("topics_ary", new com.google.gson.JsonArray());
        return new com.google.gson.Gson().fromJson(o, UserDetailResult.class);
    }

    private static BeanTaskModel task() {
        // One task model serves both the share screen and the task-detail screen, which differ
        // only in the string passed along with it.
        BeanTaskModel t = new BeanTaskModel();
        t.id = 1;
        t.name = "分享应用";
        t.logoIv = "";
        t.logoBigIv = "";
        t.bean = 10;
        t.content = "分享给好友";
        t.state = "0";
        t.time = DateUtils.currentDate();
        return t;
    }

    private static TorraVelDeviceModel scale() {
        // Each call builds a new model with bindTime set to now and bindTimeStr to today's date.
        // internalModel, scaleName and scaleType match what measured() records, so measurements
        // and scale agree.
        TorraVelDeviceModel d = new TorraVelDeviceModel();
        d.mac = SCALE_MAC;
        d.internalModel = "0001";
        d.scaleName = "QN-Scale";
        d.scaleType = 0;
        d.alias = "QN-Scale";
        d.bindTime = new Date();
        d.bindTimeStr = DateUtils.currentDate();
        return d;
    }

    /** What NativeWifiScaleActivity hands on: the Wi-Fi entered and the scale. */
    private static Bundle wifi() {
        // The keys are NativeWifiScaleActivity's own constants, so the pairing screens read the
        // bundle under the same names the Wi-Fi screen writes.
        Bundle b = new Bundle();
        b.putString(NativeWifiScaleActivity.WIFI_NAME, "HomeWifi");
        b.putString(NativeWifiScaleActivity.WIFI_PSW, "wifi-pass");
        b.putParcelable(NativeWifiScaleActivity.EXTRA_MODEL, scale());
        return b;
    }

    /** A measurement of the user, daysAgo days back. */
    private static MeasuredDataModel measured(UserModel me, int daysAgo) {
        // The body values are fixed constructor arguments; only the date and the user fields vary.
        // Calendar.add with a negative day count moves the date back, so daysAgo 7 gives the
        // current time one week earlier.
        MeasuredDataModel md = new MeasuredDataModel(62f, 21f, 18f, 6, 55f, 1450f, 30, 45f, 21.5f, 2.8f, 17f, 48f, 40f);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        md.date = c.getTime();
        md.userId = me.serverId;
        md.gender = me.gender;
        // If the master user has no birthday or a height of 0, the record gets 1990-01-01 and 170
        // instead, so every record carries an age source and a height.
        md.birthday = me.birthday == null ? DateUtils.stringToDate("1990-01-01") : me.birthday;
        md.height = me.height == 0 ? 170 : me.height;
        md.scaleName = "QN-Scale";
        md.internalModel = "0001";
        md.scaleType = 0;
        md.mac = SCALE_MAC;
        md.score = 80f;
        md.bodyShapeFlag = 1;
        return md;
    }

    private static void bindBand() throws Exception {
        TorraVelDeviceModel d = new TorraVelDeviceModel();
        d.mac = BAND_MAC;
        d.internalModel = "0001";
        d.scaleName = "QN-Band";
        // deviceType is set to 1 here, while the scale models built above leave it at its default.
        d.deviceType = 1;
        d.bindTime = new Date();
        d.alias = "QN-Band";
        // The subscriber stores TRUE on completion or the error itself, and ignores onNext values.
        // until then polls this slot until one of the two is set.
        final Object[] done = new Object[1];
        new BleCase().saveDevice(d).subscribe(new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        MainSupport.until(() -> done[0] != null);
        // A failed save fails the test with its cause, rather than going on with no band on the
        // backend.
        if (done[0] instanceof Throwable) throw new AssertionError("band save failed", (Throwable) done[0]);
        // The band's MAC and name are written to SpHelper only after the server save succeeds.
        // commit writes synchronously, so the next screen opened can read them.
        SpHelper.getInstance().getConfigEditor().putString("key_current_device_mac", BAND_MAC)
                .putString("key_wrist_band_name", "QN-Band").commit();
    }
}
