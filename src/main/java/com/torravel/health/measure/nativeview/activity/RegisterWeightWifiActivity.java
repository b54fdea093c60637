/*
 * Lets the user confirm a base weight after a Wi-Fi scale is set up, and saves it through a
 * presenter. initData picks a starting weight from the current user's stored measurements and
 * shows it on a ruler, then keeps defaultCurWeight in step with the ruler. clickConfirm sends that
 * value to the presenter, which answers through saveSuccess or saveFail.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.nativeview.presenter.SaveBaseWeightPresenterImpl;
import com.torravel.health.measure.nativeview.view.SaveBaseWeightView;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.utils.MeasureUnit;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.ruleview.RulerView;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import java.util.List;

public class RegisterWeightWifiActivity extends BaseActivity implements SaveBaseWeightView {
    /**
     * Extra key shared by getCallIntent, which writes the device model, and initData, which reads
     * it back as a Parcelable.
     */
    static String KEY_TORRAVEL_DEVICE_MODEL = "key_torravel_device_model";
    TorraVelDeviceModel torraVelDeviceModel;
    UserModel model;

    private SaveBaseWeightPresenterImpl mSaveBaseWeightPresenter;
    @Bind(R.id.rulerView)
    RulerView rulerView;
    @Bind(R.id.sureBtn)
    Button sureBtn;

    /**
     * Starting weight from setDefaultValue, before any isJin doubling; defaultCurWeight holds the
     * value that clickConfirm saves.
     */
    private float defaultWeight = 0;
    private float defaultCurWeight = 0;

    public static Intent getCallIntent(Context context, TorraVelDeviceModel torraVelDeviceModel) {
        return new Intent(context, RegisterWeightWifiActivity.class)
                .putExtra(KEY_TORRAVEL_DEVICE_MODEL, torraVelDeviceModel);
    }

    @Override
    protected int getResId() {
        return R.layout.register_weight_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setBackClickAction(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RegisterWeightWifiActivity.this,NativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mSaveBaseWeightPresenter = new SaveBaseWeightPresenterImpl();
        mSaveBaseWeightPresenter.setView(this);

        torraVelDeviceModel = getIntent().getParcelableExtra(KEY_TORRAVEL_DEVICE_MODEL);
        // The current user must be set, since its serverId is read on the next line and
        // defaultRecord() may be called on it.
        model = CurUser.INSTANCE.getCurUser();

        List<MeasuredData> data = MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(model.serverId);
        setDefaultValue(data);
        setDefaultWeight(defaultWeight);
        rulerView.setThemeColor(getThemeColor());
        MeasureUnit.currentUnitString(this);
        // When isJin() is true the ruler is given the doubled value. defaultCurWeight is then
        // reset to the undoubled weight, so an untouched ruler saves the original figure: 60 shows
        // as 120, but 60 is saved.
        rulerView.setDefaultValue(defaultCurWeight);
        defaultCurWeight = defaultWeight;
        rulerView.setValueColor(getThemeColor());
        rulerView.notifyView();
        rulerView.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Undoes the doubling from setDefaultWeight: with isJin() true, a ruler reading of
                // 130 stores 65.
                if(SpHelper.getInstance().isJin()){
                    defaultCurWeight = value/2;
                }else {
                    defaultCurWeight = value;
                }
            }
        });
    }

    /**
     * Writes the ruler's display value into defaultCurWeight, doubled when isJin() is true; the
     * parameter shadows the field of the same name.
     */
    private void setDefaultWeight(float defaultWeight) {
        if(SpHelper.getInstance().isJin()){
            this.defaultCurWeight = defaultWeight * 2;
        }else{
            this.defaultCurWeight = defaultWeight;
        }
    }

    /**
     * Uses the weight of the first record whose scale name is MANUALINPUT. Records before it set
     * the user's default record, but a match overwrites that and stops the loop. With no match, or
     * an empty list, the result is model.defaultRecord(). The list must not be null.
     */
    private void setDefaultValue(List<MeasuredData>  data) {
        if(data.size()>0){
            for(int i=0;i<data.size();i++){
                if(data.get(i).getScaleName().equals("MANUALINPUT")){
                    defaultWeight = data.get(i).getWeight();
                    break;
                }else{
                    defaultWeight = model.defaultRecord();
                }
            }
        }else{
            defaultWeight = model.defaultRecord();
        }
    }

    @Override
    protected void initThemeColor() {
        super.initThemeColor();
        getTitleBar().initThemeColor(getThemeColor());
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        sureBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
    }

    @OnClick(R.id.sureBtn)
    public void clickConfirm() {
        // The float becomes text such as 65.0 before it reaches the presenter.
        String weightValue = String.valueOf(defaultCurWeight);
        mSaveBaseWeightPresenter.saveBaseWeight(weightValue);
    }

    @Override
    public void saveSuccess() {
        Intent intent = MainActivity.getCallIntent(this, 0);
        // CLEAR_TOP drops activities above an existing main screen, and the toast uses the
        // application context since this activity is finishing.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        navigateAndFinish(intent);
        ToastMaker.centerShow(getApplicationContext(),getResources().getText(R.string.wifi_device_success).toString());
    }

    @Override
    public void saveFail() {
        LogUtils.log("zhaobo","saveFail");
    }
}
