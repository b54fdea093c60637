/*
 * Binds a Wi-Fi scale in two chained steps. getDeviceInfo asks the server about a MAC and builds a
 * TorraVelDeviceModel from the reply. bindWiFiDevice then saves that model through BleCase. Once
 * the save completes, the MAC is stored as the current device in persistent preferences, and the
 * view gets a success callback chosen by the user's last measurement. Every failure on the way
 * ends in rendFail, usually after a toast. setView must run first, because the view is used
 * without null checks.
 */
package com.torravel.health.measure.nativeview.presenter;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.nativeview.store.WiFiDeviceStore;
import com.torravel.health.measure.nativeview.view.IWiFiDeviceView;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.CurUser;

import java.util.Date;

public class WiFiDevicePresenterImpl implements SetViewPresenter<IWiFiDeviceView> {
    WiFiDeviceStore wiFiDeviceStore=WiFiDeviceStore.INSTANCE;
    IWiFiDeviceView wiFiDeviceView;
    /**
     * Each presenter builds its own BleCase; the device store is the shared singleton.
     */
    BleCase bleCase=new BleCase();

    @Override
    public void setView(IWiFiDeviceView iWiFiDeviceView) {
        wiFiDeviceView=iWiFiDeviceView;
    }

    /**
     * mac is final so the anonymous subscriber can copy it into the model it builds.
     */
    public void getDeviceInfo(final String mac) {
        wiFiDeviceStore.getDeviceInfo(mac).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // A reply without "code" falls to the outer else and is reported exactly like a
                // rejected code.
                JsonObject status = jsonObject.get("status").getAsJsonObject();
                if (status.has("code")) {

                    // On code "20000", a device is bound only if data has scale_name; otherwise the
                    // failure is reported to the view.
                    if (status.get("code").getAsString().equals("20000")) {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if (data.has("scale_name")) {
                            // When scale_name is present, internal_model and scale_type are read
                            // without a has check, so the server is expected to send all three
                            // together.
                            final TorraVelDeviceModel model=new TorraVelDeviceModel();
                            model.scaleName=data.get("scale_name").getAsString();
                            model.internalModel=data.get("internal_model").getAsString();
                            model.scaleType=data.get("scale_type").getAsInt();

                            model.mac=mac;
                            model.bindTime=new Date();
                            // device_type is optional; when it is absent the model gets 0, so
                            // older replies still bind.
                            if(data.has("device_type")){
                                   model.deviceType=data.get("device_type").getAsInt();
                            }else {
                                   model.deviceType=0;
                            }
                            // bindTime is the phone's current time, not a server value.
                            model.bindLink="1";
                            bindWiFiDevice(model);  //绑定设备
                        } else {
                            ToastMaker.show(wiFiDeviceView.getContext(),"配网失败");
                            wiFiDeviceView.rendFail();
                        }
                    } else {
                        ToastMaker.show(wiFiDeviceView.getContext(),"配网失败");
                        wiFiDeviceView.rendFail();

                    }
                }else {
                    ToastMaker.show(wiFiDeviceView.getContext(),"配网失败");
                    wiFiDeviceView.rendFail();
                }

            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(e instanceof BizErrorException){
                    ToastMaker.show(wiFiDeviceView.getContext(),e.getMessage());
                }else {
                    ToastMaker.show(wiFiDeviceView.getContext(),"网络不给力");
                }
                wiFiDeviceView.rendFail();
            }
        });
    }



    /**
     * Runs only from getDeviceInfo's success path, with a model whose mac is already set.
     */
    private void bindWiFiDevice(final TorraVelDeviceModel model) {
        bleCase.saveDevice(model).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject o) {
                // The item emitted by the save is ignored. All follow-up work waits for
                // onCompleted, so it runs only if the save stream finishes without an error.
                super.onNext(o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                //保存mac
                SharedPreferences.Editor editor = SpHelper.getInstance().getPersistentEditor();
                editor.putString("current_device",model.mac);
                editor.apply();
                // Looks up the latest measurement for the current user's server id. It may be
                // null, for example for a user with no measurements yet.
                MeasuredDataModel measuredDataModel = MeasuredDataStore.INSTANCE.lastMeasuredData(CurUser.INSTANCE.getCurUser().serverId);
                if(measuredDataModel!=null) {
                    // A real prior record needs both a nonzero weight and a nonzero serverId, and
                    // then the no-argument rendSuccess fires. A record with weight 0, or with
                    // serverId 0, gets rendSuccess(model) instead, the same as when there is no
                    // record at all.
                    if( measuredDataModel.weight!= 0 && measuredDataModel.serverId != 0){
                        wiFiDeviceView.rendSuccess();
                    }else{
                        LogUtils.log("devtag","rendSuccess==数据模型不为空"+",体重为0");
                        wiFiDeviceView.rendSuccess(model);
                    }

                }else{
                    LogUtils.log("devtag","rendSuccess==数据模型为空");
                    wiFiDeviceView.rendSuccess(model);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.log("devtag","Throwable==="+e.getMessage());
                // A BizErrorException shows its own message; any other save error shows a fixed
                // bind-failed text. Both end in rendFail, and "current_device" is not written.
                if(e instanceof BizErrorException){
                    ToastMaker.show(wiFiDeviceView.getContext(),e.getMessage());
                }else {
                    ToastMaker.show(wiFiDeviceView.getContext(),"绑定设备失败");
                }
                wiFiDeviceView.rendFail();

            }
        });
    }


}
