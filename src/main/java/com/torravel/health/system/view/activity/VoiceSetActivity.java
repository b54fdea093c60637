/*
 * Settings menu for measurement sounds that offers two option rows, each starting a further
 * settings activity; the base activity supplies the title bar and theme colour and uses the layout
 * returned by getResId.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;

public class VoiceSetActivity extends BaseActivity{

    @Bind(R.id.l_normal_voice)View normalView;
    @Bind(R.id.l_baby_voice)View babyView;

    /**
     * Static factory so callers build the launch intent without naming the class.
     */
    public static Intent getCallIntent(Context context){
        return new Intent(context, VoiceSetActivity.class);
    }

    @OnClick(R.id.l_normal_voice)public void onClickNormalVoice(){
        Intent intent=new Intent(this,NormalVoiceSetActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.l_baby_voice)public void onClickBabyVoice(){
        // Unlike the normal row, this goes through the target's own factory, passing a caption
        // string and 0.
        startActivity(BabyVoiceSetActivity.getCallIntent(this,"宝宝模式",0));
    }
    @Override
    protected void initData() {
        // Sets the screen caption in the title bar.
        getTitleBar().setCaptionText("测量声音");
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.system_voice_set_activity;
    }
}
