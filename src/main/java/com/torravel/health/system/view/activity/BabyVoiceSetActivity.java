/*
 * Lists the selectable voices for one voice type and saves the user's pick. The type and title
 * come from the launching intent. The presenter loads the voice models into the adapter through
 * renderVoice and marks the current choice through setVoiceSelected. A tap selects, saves and
 * plays the chosen voice.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.system.model.VoiceDataModel;
import com.torravel.health.system.presentation.VoiceSetPresenter;
import com.torravel.health.system.presentation.impl.VoiceSetPresenterImpl;
import com.torravel.health.system.view.adapter.BabyVoiceSetAdapter;
import com.torravel.health.system.view.behavior.IVoiceSetView;

import java.util.List;

/**
 * 小牛子声音设置
 */
public class BabyVoiceSetActivity extends BaseActivity implements IVoiceSetView {
    public static final String KEY_VOICE_TITLE="key_voice_title";
    public static final String KEY_VOICE_TYPE="key_voice_type";

    @Bind(R.id.voiceBabyRv)
    RecyclerView voiceBabyRv;
    @BindColor(R.color.list_divider_color)
    int divideColor;
    VoiceSetPresenter voiceSetPresenter = new VoiceSetPresenterImpl();
    BabyVoiceSetAdapter babyVoiceSetAdapter;
    SpHelper spHelper = SpHelper.getInstance();
    /**
     * Starts at 0 and is replaced in initData by the intent extra, which also falls back to 0 when
     * the caller set none.
     */
    int voiceType=0;

    public static Intent getCallIntent(Context context, String voiceTitle,int type) {
        return new Intent(context, BabyVoiceSetActivity.class).putExtra(KEY_VOICE_TITLE, voiceTitle).putExtra(KEY_VOICE_TYPE,type);
    }

    @Override
    protected void initData() {
        UmengUtils.onEvent(this,"set_measure_voice");
        voiceType = getIntent().getIntExtra(KEY_VOICE_TYPE,0);
        String title = getIntent().getStringExtra(KEY_VOICE_TITLE);
        // A missing title extra gives null here, and that null is passed on to the title bar as
        // is.
        getTitleBar().setCaptionText(title);
        voiceBabyRv.setLayoutManager(new LinearLayoutManager(getCtx()));
        // The divider starts 20 dp in from the start edge, converted to pixels for the current
        // screen.
        voiceBabyRv.addItemDecoration(new LinearDivider.Builder().setStartPadding(UIUtils.dpToPx(20f)).setColor(divideColor).build());

        // The adapter must exist before the presenter is started below, since the presenter's
        // callbacks write straight into it.
        babyVoiceSetAdapter=new BabyVoiceSetAdapter(this,getThemeColor());
        voiceBabyRv.setAdapter(babyVoiceSetAdapter);
        babyVoiceSetAdapter.setOnItemClickListener(new OnItemClickListener<VoiceDataModel>() {
            @Override
            public void onItemClick(int pos, VoiceDataModel model) {
                babyVoiceSetAdapter.setSelected(model);
                // The save comes before playback, because playVoice is given the preferences
                // helper and the type rather than the tapped model.
                voiceSetPresenter.saveVoice(voiceType, model);
                //播放选中的语音
                VoiceDataModel.playVoice(getCtx(),spHelper,voiceType);
            }
        });

        voiceSetPresenter.setView(this);
        voiceSetPresenter.initData();

    }


    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.system_voice_set_baby;
    }

    @Override
    public void renderVoice(List<VoiceDataModel> models) {
        babyVoiceSetAdapter.setModels(models);
    }

    @Override
    public void setVoiceSelected(int voiceType, VoiceDataModel selected) {
        // Selections reported for any voice type other than this screen's are ignored.
        if(voiceType==this.voiceType){
            babyVoiceSetAdapter.setSelected(selected);
        }
    }
}
