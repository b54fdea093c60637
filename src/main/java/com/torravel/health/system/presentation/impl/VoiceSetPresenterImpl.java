/*
 * Lists every voice in VoiceDataModel.resourceMap for the view and marks the saved choice for each
 * of four voice types, falling back to the first listed voice when a saved name is not found.
 * Saving is delegated to VoiceDataModel.saveToSp with the type number.
 */
package com.torravel.health.system.presentation.impl;

import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.model.VoiceDataModel;
import com.torravel.health.system.presentation.VoiceSetPresenter;
import com.torravel.health.system.view.behavior.IVoiceSetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceSetPresenterImpl implements VoiceSetPresenter {
    IVoiceSetView voiceSetView;
    SpHelper spHelper=SpHelper.getInstance();
    @Override
    public void initData() {
        List<VoiceDataModel> voices=new ArrayList<>();
        // One model per map entry: the key becomes the name and the value becomes voicePath.
        for(Map.Entry<String,Integer> entry:VoiceDataModel.resourceMap.entrySet()){
            VoiceDataModel voiceDataModel=new VoiceDataModel();
            voiceDataModel.voiceName=entry.getKey();
            voiceDataModel.voicePath=entry.getValue();
            voices.add(voiceDataModel);
        }
        voiceSetView.renderVoice(voices);

        // Each stored name falls back to "百感交集" when nothing has been saved for that type.
        String addKey=spHelper.getString("voice_add_name","百感交集",true);
        String steadyKey=spHelper.getString("voice_steady_name","百感交集",true);
        String reduceKey=spHelper.getString("voice_reduce_name","百感交集",true);
        String babyKey=spHelper.getString("voice_baby_name","百感交集",true);

        // voice types: 0 baby, 1 add, 2 steady, 3 reduce
        voiceSetView.setVoiceSelected(1,getModel(voices,addKey));
        voiceSetView.setVoiceSelected(2,getModel(voices,steadyKey));
        voiceSetView.setVoiceSelected(3,getModel(voices,reduceKey));
        voiceSetView.setVoiceSelected(0,getModel(voices,babyKey));

    }
    /**
     * Linear search by exact name. An unknown name returns the first element, so a stored name no
     * longer in resourceMap shows the first listed voice. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    VoiceDataModel getModel(List<VoiceDataModel> voiceDataModels,String voiceName){
        for(VoiceDataModel voiceDataModel:voiceDataModels){
            if(voiceDataModel.voiceName.equals(voiceName)){
                return voiceDataModel;
            }
        }
        return voiceDataModels.get(0);
    }

    @Override
    public void setView(IVoiceSetView v) {
        this.voiceSetView =v;
    }

    @Override
    public void saveVoice(int voiceType,VoiceDataModel voiceDataModel) {
        voiceDataModel.saveToSp(spHelper,voiceType);
    }
    VoiceDataModel buildVoiceModel(String voiceName){
        VoiceDataModel model=new VoiceDataModel();
        model.voiceName=voiceName;
        // For a name that is not a key, Map.get returns null, and that null is what voicePath
        // receives.
        model.voicePath= VoiceDataModel.resourceMap.get(voiceName);
        return model;
    }
}
