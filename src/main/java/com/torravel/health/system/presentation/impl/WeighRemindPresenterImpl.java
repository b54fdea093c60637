/*
 * Reads and writes three weigh-in reminders, each made of a time string and an on/off flag stored
 * under "clock_time_N" and "clock_status_N", with N from 1 to 3. initData builds the three models,
 * defaulting to 07:00, 13:00 and 19:00 and off, and hands them to the view. The other methods read
 * or write one reminder by the index they are given.
 */
package com.torravel.health.system.presentation.impl;

import android.content.SharedPreferences;

import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.model.WeighRemindModel;
import com.torravel.health.system.presentation.WeighRemindPresenter;
import com.torravel.health.system.view.behavior.IWeighRemindView;

import java.util.ArrayList;
import java.util.List;

public class WeighRemindPresenterImpl implements WeighRemindPresenter {
    SpHelper spHelper=SpHelper.getInstance();
    private IWeighRemindView weighRemindView;
    @Override
    public void initData() {
       List<WeighRemindModel> remindModels=new ArrayList<>(3);
       String[] defaultTime=new String[]{"07:00","13:00","19:00"};

        for (int i = 0; i < 3; i++) {
            WeighRemindModel remindModel = new WeighRemindModel();
            // List position i uses key suffix i+1, so position 0 reads "clock_time_1". saveClock
            // and the other methods use the index as given, so callers must pass 1 to 3 to reach
            // the same keys.
            remindModel.time =spHelper.getString("clock_time_"+(i+1),defaultTime[i]);
            remindModel.remind =spHelper.getBoolean("clock_status_"+(i+1),false);
            remindModels.add(remindModel);
        }
        weighRemindView.render(remindModels);
    }

    @Override
    public void setView(IWeighRemindView v) {
        weighRemindView=v;
    }

    @Override
    public void saveClock(int index,String time,boolean status){
        SharedPreferences.Editor editor=spHelper.getConfigEditor();
        editor.putString("clock_time_"+index,time);
        editor.putBoolean("clock_status_"+index,status);
        // commit() writes synchronously, so a read right after this sees both values, which are
        // stored together in one write.
        editor.commit();
    }
    @Override
    public boolean backStauts(int index){
        // Returns false for an index that has never been saved.
        return spHelper.getBoolean("clock_status_"+index,false);
    }

    @Override
    public void setClockStatus(int index,boolean status){
        SharedPreferences.Editor editor= spHelper.getConfigEditor();
        editor.putBoolean("clock_status_"+index,status);
        editor.commit();
    }

    @Override
    public  String getClockTime(int index,String defaultTime){
        return spHelper.getString("clock_time_"+index,defaultTime);
    }


}
