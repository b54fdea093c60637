/*
 * Seeds six built-in theme colours into local storage once, fetches the user's colour ids from the
 * server, and handles unlocking a colour. initData checks a config flag and seeds only while it is
 * unset, then starts a two-step server chain: first the colour ids for the uuid, then the colour
 * list for those ids, after which the view is told to render. Unlocking marks the model as
 * exchanged, writes it back to storage and reports the result to the view. Every read and write of
 * stored colours goes through GetIndividualColorCase.
 */
package com.torravel.health.system.presentation.impl;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.bizcase.GetIndividualColorCase;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.presentation.ThemeColorPresenter;
import com.torravel.health.system.view.behavior.IThemeColorSetView;

import java.util.ArrayList;
import java.util.List;

public class ThemeColorPresenterImpl implements ThemeColorPresenter {
    SpHelper spHelper = SpHelper.getInstance();
    IThemeColorSetView themeColorSetView;
    GetIndividualColorCase getThemeColorCase=new GetIndividualColorCase();

    /**
     * Holds the most recently seeded defaults; only putLocalColorToBase assigns it.
     */
    List<IndividualColorModel> themeColorModels;

    //保存默认的主题色到数据库,6个
    public void putLocalColorToBase(){

        // The list is saved before the flag is written, so if saving throws, the flag stays false
        // and the next initData seeds again.
        themeColorModels = new ArrayList<>();

        themeColorModels.add(buildThemeColorModel("天空蓝",COLOR_VALUE_SKY_BLUE,R.drawable.measure_fragment_sky_blue_bg));
        themeColorModels.add(buildThemeColorModel("海洋蓝",COLOR_VALUE_OCEAN_BLUE,R.drawable.measure_fragment_ocean_blue_bg));
        themeColorModels.add(buildThemeColorModel("妩媚红",COLOR_VALUE_CHARMING_RED,R.drawable.measure_fragment_charming_red_bg));
        themeColorModels.add(buildThemeColorModel("活力橙",COLOR_VALUE_VITAL_ORANGE,R.drawable.measure_fragment_vital_orange_bg));
        themeColorModels.add(buildThemeColorModel("翡翠绿",COLOR_VALUE_EMERALD_GREEN,R.drawable.measure_fragment_emerald_green_bg));
        themeColorModels.add(buildThemeColorModel("紫罗兰",COLOR_VALUE_VIOLET_PURPLE,R.drawable.measure_fragment_violet_purple_bg));

        putIndividualColorListToBase(themeColorModels);

        SharedPreferences.Editor editor = spHelper.getConfigEditor();
        editor.putBoolean("key_is_save_default_color_base_or_not", true);
        // apply() makes the value visible in memory at once and writes it to disk in the
        // background.
        editor.apply();
    }

    @Override
    public void initData(String uuid) {
        // False on the first run, which triggers seeding; after that the stored true skips it.
        Boolean isSaveDefaultBaseOrNot = spHelper.getBoolean("key_is_save_default_color_base_or_not", false);
        if(!isSaveDefaultBaseOrNot){
            putLocalColorToBase();
        }
        getMyColorFromServer(uuid);
    }

    @Override
    public void saveThemeColorConfig(IndividualColorModel individualColorModel,int position) {
        // Only forwards the choice and position to the view; nothing is stored here.
        themeColorSetView.onThemeColorChange(individualColorModel,position);
    }

    IndividualColorModel buildThemeColorModel(String colorName,int colorType,int colorDrawableResId){
        IndividualColorModel individualColorModel = new IndividualColorModel();
        individualColorModel.colorName = colorName;
        individualColorModel.colorInt =colorType;
        individualColorModel.colorBgRes =colorDrawableResId;
        // Each seeded colour gets isExchangeOrNot 1, the same value openColor sets after a
        // successful unlock, so built-in colours start unlocked.
        individualColorModel.isExchangeOrNot =1;
        individualColorModel.useDefineOrDefault =0;

        return individualColorModel;
    }

    @Override
    public void setView(IThemeColorSetView v) {
        this.themeColorSetView =v;
    }

    private void getColorListFromServer(int[] colorIds){
        // Second step of the chain: it runs with the ids from getMyColorFromServer, and on success
        // it signals the view with renderThemeColors.
        getThemeColorCase.getColorListFromServer(colorIds).subscribe(new DefaultSubscriber<List<IndividualColorModel>>() {
            @Override
            public void onNext(List<IndividualColorModel> individualColorModels) {
                themeColorSetView.renderThemeColors();
            }
        });
    }

    private void getMyColorFromServer(String uuid){
        getThemeColorCase.getMyColorIdFromServer(uuid).subscribe(new DefaultSubscriber<int[]>(themeColorSetView) {
            @Override
            public void onNext(int[] ints) {
                getColorListFromServer(ints);
            }
        });
    }

    @Override
    public void openColor(int n4,int n3,int n2,int n1,final IndividualColorModel colorModel) {
        // The four numbers are passed in the order n4, n3, n2, n1. The model is changed, stored
        // and reported only in onNext, so a failed unlock leaves it as it was.
        getThemeColorCase.openLockColor(n4,n3,n2,n1).subscribe(new DefaultSubscriber<JsonObject>(themeColorSetView) {
            @Override
            public void onNext(JsonObject jsonObject) {
                ToastMaker.show(themeColorSetView.getContext(), "兑换成功");
                colorModel.isExchangeOrNot = 1;
                updateBaseLocalColor(colorModel);
                themeColorSetView.exchangeColorSuccess(colorModel);
            }
        });
    }

    @Override
    public void putIndividualColorListToBase(List<IndividualColorModel> individualColorModelList) {
        getThemeColorCase.putIndividualColorListToBase(individualColorModelList);
    }

    @Override
    public List<IndividualColorModel> getDataBaseColorList() {
        return getThemeColorCase.getColorListFromBase();
    }

    @Override
    public void updateBaseLocalColor(IndividualColorModel individualColorModel) {
        getThemeColorCase.updateBaseIndividualColor(individualColorModel);
    }
}
