/*
 * Shows which voice is chosen for each of three weight trends in normal mode (gain, loss, steady)
 * and opens BabyVoiceSetActivity to change one. initData puts the same placeholder in all three
 * labels, registers this view with the presenter and loads. onResume loads again, so the labels
 * refresh after returning from the picker. The presenter reports each choice through
 * setVoiceSelected with a type code. These codes match the ones the click handlers pass: 1 for
 * gain, 3 for loss, 2 for steady.
 */
package com.torravel.health.system.view.activity;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.system.model.VoiceDataModel;
import com.torravel.health.system.presentation.VoiceSetPresenter;
import com.torravel.health.system.presentation.impl.VoiceSetPresenterImpl;
import com.torravel.health.system.view.behavior.IVoiceSetView;

import java.util.List;

public class NormalVoiceSetActivity extends BaseActivity implements IVoiceSetView {
    @Bind(R.id.add_voice_choice)
    TextView addVoiceChoice;
    @Bind(R.id.reduce_voice_choice)
    TextView reduceVoiceChoice;
    @Bind(R.id.steady_voice_choice)
    TextView steadyVoiceChoice;

    VoiceSetPresenter voiceSetPresenter = new VoiceSetPresenterImpl();

    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "set_measure_voice");
        getTitleBar().setCaptionText("正常模式");
        // Placeholder text shown until the presenter reports a selection for that trend.
        addVoiceChoice.setText("百感交集");
        reduceVoiceChoice.setText("百感交集");
        steadyVoiceChoice.setText("百感交集");
        voiceSetPresenter.setView(this);
        voiceSetPresenter.initData();
    }

    @Override
    protected int getResId() {
        return R.layout.system_voice_set_normal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here updates the labels after a voice was changed on the picker screen.
        voiceSetPresenter.initData();
    }

    //体重增加
    @OnClick(R.id.weight_add_type)
    public void OnClickAddWeight() {

        // Type code 1 is the one setVoiceSelected maps to addVoiceChoice.
        startActivity(BabyVoiceSetActivity.getCallIntent(NormalVoiceSetActivity.this, "体重增加", 1));
    }

    //体重减少
    @OnClick(R.id.weight_reduce_type)
    public void OnClickReduceWeight() {
        // Type code 3 pairs with reduceVoiceChoice in setVoiceSelected.
        startActivity(BabyVoiceSetActivity.getCallIntent(NormalVoiceSetActivity.this,"体重减少",3));
    }

    //体重稳定
    @OnClick(R.id.weight_steady_type)
    public void OnClickSteadyWeight() {
        // Type code 2 pairs with steadyVoiceChoice in setVoiceSelected.
        startActivity(BabyVoiceSetActivity.getCallIntent(NormalVoiceSetActivity.this,"体重稳定",2));
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    public void renderVoice(List<VoiceDataModel> models) {
    }

    @Override
    public void setVoiceSelected(int voiceType,VoiceDataModel model) {
        // Unknown type codes are ignored, leaving the labels unchanged.
        switch (voiceType){
            case 1:
                addVoiceChoice.setText(model.voiceName);
                break;
            case 2:
                steadyVoiceChoice.setText(model.voiceName);
                break;
            case 3:
                reduceVoiceChoice.setText(model.voiceName);
                break;
            default:
                break;
        }
    }
}
